/*
 * Callable wrapper around a HeroPageFragment receiver that passes one Function0<Boolean> to
 * handleForCarouselCardImpressionCallback; the super-constructor arguments give arity, owner
 * class, name and JVM signature.
 */
package com.mellatra.android.presentation.hero

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnViewCreatedCarouselReference(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        HeroPageFragment::class.java,
        "handleForCarouselCardImpressionCallback",
        "handleForCarouselCardImpressionCallback(Lkotlin/jvm/functions/Function0;)V",
        0
    ),
    Function1<Function0<Boolean>, Any?> {
    /**
     * The cast throws if the receiver is not a HeroPageFragment.
     */
    override fun invoke(p1: Function0<Boolean> ) {
        (receiver as HeroPageFragment).handleForCarouselCardImpressionCallback(p1)
    }

}
