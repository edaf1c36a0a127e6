/*
 * Binds a NotificationInboxItemAdapter as a Function2 whose call forwards a card and a CTA type
 * string to that adapter's applyCTABtnClick.
 */
package com.mellatra.android.presentation.notifications

import com.mellatra.android.data.notifications.model.CustomContentCard
import kotlin.jvm.internal.FunctionReferenceImpl

class LoadLottieApplyCtaRef2(function: NotificationInboxItemAdapter) : FunctionReferenceImpl(
    2,
    function,
    NotificationInboxItemAdapter::class.java,
    "applyCTABtnClick",
    "applyCTABtnClick(Lcom/mellatra/android/data/notifications/model/CustomContentCard;Ljava/lang/String;)V",
    0
), Function2<CustomContentCard, String, Any?> {
    /**
     * Reads the adapter stored as the bound receiver and delegates to it; the Any? result type is
     * met by the Unit return.
     */
    override fun invoke(customContentCard: CustomContentCard, ctaType: String) {
        (this.receiver as NotificationInboxItemAdapter).applyCTABtnClick(customContentCard, ctaType)
    }
}
