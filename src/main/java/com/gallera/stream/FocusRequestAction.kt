/*
 * Requests focus on the given requester, ignoring any exception thrown when it cannot take focus.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

class FocusRequestAction(
    private val itemScope: LazyItemScope,
    private val focus: FocusRequester
) : () -> Unit {
    override fun invoke() {
        runCatching { focus.requestFocus() }
    }
}
