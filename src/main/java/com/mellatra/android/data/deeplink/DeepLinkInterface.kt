/*
 * Contract for deep-link models that fill their attributes using resolved string resources.
 */
package com.mellatra.android.data.deeplink

import com.mellatra.android.util.StringResolverInterface

interface DeepLinkInterface {
    fun parseAttributes(stringResolver: StringResolverInterface)
}
