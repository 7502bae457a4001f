/*
 * Moves focus to the day requester and ignores any exception that requestFocus throws.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

private class FocusDayAction(
    private val scope: LazyItemScope,
    private val daySel: FocusRequester
) : () -> Unit {
    override fun invoke() {
        runCatching { daySel.requestFocus() }
    }
}
