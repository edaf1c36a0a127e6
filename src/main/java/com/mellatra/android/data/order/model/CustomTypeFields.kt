/*
 * Six custom field kinds: Make, Model and Color, each with a _DU variant.
 */
package com.mellatra.android.data.order.model

enum class CustomTypeFields {
    Make,
    Model,
    Color,
    Make_DU,
    Model_DU,
    Color_DU
}
