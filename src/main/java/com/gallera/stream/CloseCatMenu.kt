/*
 * Closes the category menu by clearing its shared visibility flag.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

private class CloseCatMenu(
    private val catMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        catMenu.value = false
    }
}
