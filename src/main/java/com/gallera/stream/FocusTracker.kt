/*
 * Focus listener that copies idx into state.focused when its target gains focus; losing focus
 * changes nothing.
 */
package com.gallera.stream

import androidx.compose.ui.focus.FocusState

private class FocusTracker(
    private val state: BrowseState,
    private val idx: Int,
) : (FocusState) -> Unit {
    override fun invoke(st: FocusState) {
        if (st.hasFocus) state.focused = idx
    }
}
