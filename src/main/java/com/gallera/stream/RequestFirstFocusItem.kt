/*
 * Requests focus for the first channel from a lazy list item; runCatching discards any exception
 * thrown by requestFocus.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

private class RequestFirstFocusItem(
    private val itemsIndexed: LazyItemScope,
    private val firstChan: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        runCatching {
            firstChan.requestFocus()
        }
    }
}
