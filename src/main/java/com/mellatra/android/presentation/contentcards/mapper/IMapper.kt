/*
 * Generic one-way conversion contract from an input type to an output type.
 */
package com.mellatra.android.presentation.contentcards.mapper

interface IMapper<I, O> {
    fun map(input: I): O
}
