/*
 * Keeps the generic type List<SingleViewItem> at runtime so Gson can parse a JSON list.
 */
package com.mellatra.android.presentation.account.fragment.payment

import com.google.gson.reflect.TypeToken
import com.mellatra.android.data.pdp.SingleViewItem

class CardNameListType : TypeToken<List<SingleViewItem>>()
