/*
 * Moves focus to the first program's requester and discards any exception that requestFocus
 * raises.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

private class FocusProgramAction(
    private val scope: LazyItemScope,
    private val progFirst: FocusRequester
) : () -> Unit {
    override fun invoke() {
        runCatching { progFirst.requestFocus() }
    }
}
