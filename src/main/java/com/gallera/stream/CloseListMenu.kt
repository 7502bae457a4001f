/*
 * Closes the list menu by clearing its shared visibility flag.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

private class CloseListMenu(
    private val listMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        listMenu.value = false
    }
}
