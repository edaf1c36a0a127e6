/*
 * Callable wrapper around a HeroPageFragment receiver that passes one Boolean to
 * handleForCarouselCardAutoRotateStateCallback; the descriptor "(Z)V" means a boolean parameter
 * and a void return.
 */
package com.mellatra.android.presentation.hero

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetupRecyclerAutoRotateReference(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        HeroPageFragment::class.java,
        "handleForCarouselCardAutoRotateStateCallback",
        "handleForCarouselCardAutoRotateStateCallback(Z)V",
        0
    ),
    Function1<Boolean, Any?> {

    override fun invoke(p1: Boolean) {
        (receiver as HeroPageFragment).handleForCarouselCardAutoRotateStateCallback(p1)
    }
}
