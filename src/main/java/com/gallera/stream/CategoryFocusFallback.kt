/*
 * Moves focus to catReq; if requestFocus throws, such as when the requester isn't attached,
 * onClose runs instead.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

class CategoryFocusFallback(
    private val itemScope: LazyItemScope,
    private val onClose: () -> Unit,
    private val catReq: FocusRequester
) : () -> Unit {
    override fun invoke() {
        catReq.runCatching { requestFocus() }.onFailure { onClose() }
    }
}
