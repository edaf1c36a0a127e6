// Stand-in for the Rokt placement configuration of the mParticle SDK (com.mparticle.rokt), which
// the served android-core 5.11.2 lacks.
package com.mparticle.rokt

class RoktConfig private constructor(val colorMode: ColorMode) {

    enum class ColorMode { LIGHT, DARK, SYSTEM }

    class Builder {
        private var colorMode: ColorMode = ColorMode.SYSTEM

        fun colorMode(mode: ColorMode): Builder = apply { colorMode = mode }

        fun build(): RoktConfig = RoktConfig(colorMode)
    }
}
