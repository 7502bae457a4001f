/*
 * Sets the showMulti flag to true; nothing here ever sets it back.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class ShowMultiAction(
    private val showMulti: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMulti.value = true
    }
}
