/*
 * Makes the given group name the current selection in shared state.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

private class SelectGroupAction(
    private val name: String,
    private val sel: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        sel.value = name
    }
}
