/*
 * Focus-change callback that calls report with its stored item each time the observed state has
 * focus, and ignores focus loss.
 */
package com.gallera.stream

import androidx.compose.ui.focus.FocusState

class FocusReporter(
    private val report: (Item) -> Unit,
    private val item: Item,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (state.hasFocus) report(item)
    }
}
