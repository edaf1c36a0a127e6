/*
 * Callable wrapper around a HeroPageFragment receiver that takes no arguments and calls
 * forceUpdateCarouselCardsCallback; the constructor records arity 0, owner, name and signature.
 */
package com.mellatra.android.presentation.hero

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnViewCreatedForceUpdateReference(receiver: Any?) :
    FunctionReferenceImpl(
        0,
        receiver,
        HeroPageFragment::class.java,
        "forceUpdateCarouselCardsCallback",
        "forceUpdateCarouselCardsCallback()V",
        0
    ),
    Function0<Any?> {
    override fun invoke() {
        (receiver as HeroPageFragment).forceUpdateCarouselCardsCallback()
    }
}
