/*
 * Declares four enum constants naming debug feature flag values.
 */
package com.mellatra.android.data.appConfig

enum class DebugFeatureFlagsValue {
    F_FLAG,
    SSMA,
    AUTH0,
    FORCE_AUTH
}
