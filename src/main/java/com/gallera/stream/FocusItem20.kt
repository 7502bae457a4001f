/*
 * Asks the stored requester for focus within runCatching so failures are ignored; the
 * LazyItemScope passed in is held but never read.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

private class FocusItem20(private val scope: LazyItemScope, private val requester: FocusRequester) : () -> Unit {
                                override fun invoke() { runCatching { requester.requestFocus() } }
                            }
