/*
 * Writes its day string into the shared selection state each time it is invoked.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class SelectDayAction(private val d: String, private val selDayState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        selDayState.value = d
    }
}
