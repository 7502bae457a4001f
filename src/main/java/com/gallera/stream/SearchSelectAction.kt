/*
 * Switches the shared selection to the SEARCH key whenever it is invoked.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

private class SearchSelectAction(
    private val sel: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        sel.value = "SEARCH"
    }
}
