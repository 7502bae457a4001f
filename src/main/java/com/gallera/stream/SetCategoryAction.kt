/*
 * Click action that sets the shared category state to the fixed string g.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class SetCategoryAction(
    private val g: String,
    private val cat: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        cat.value = g
    }
}
