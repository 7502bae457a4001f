/*
 * Asks the requester for focus inside runCatching so a failed request is ignored; the
 * LazyItemScope is held but never read.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

private class FocusItem12(private val scope: LazyItemScope, private val requester: FocusRequester) : () -> Unit {
                                override fun invoke() { runCatching { requester.requestFocus() } }
                            }
