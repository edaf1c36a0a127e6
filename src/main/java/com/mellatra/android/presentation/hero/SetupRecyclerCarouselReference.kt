/*
 * Wraps a HeroPageFragment receiver in the same way as OnViewCreatedCarouselReference: it passes
 * one Function0<Boolean> to handleForCarouselCardImpressionCallback and casts the receiver on
 * every call.
 */
package com.mellatra.android.presentation.hero

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetupRecyclerCarouselReference(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        HeroPageFragment::class.java,
        "handleForCarouselCardImpressionCallback",
        "handleForCarouselCardImpressionCallback(Lkotlin/jvm/functions/Function0;)V",
        0
    ),
    Function1<Function0<Boolean>, Any?> {
    override fun invoke(p1: Function0<Boolean> ) {
        (receiver as HeroPageFragment).handleForCarouselCardImpressionCallback(p1)
    }

}
