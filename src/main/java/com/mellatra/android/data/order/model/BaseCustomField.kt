/*
 * Abstract mutable base for custom fields; every property is open, so subclasses may override it.
 */
package com.mellatra.android.data.order.model

abstract class BaseCustomField(
    open var id: Long,
    open var isRequired: Boolean,
    open var label: String,
    open var scope: String,
    open var validationRegex: String,
    open var value: String
)
