/*
 * Moves focus to the given requester inside runCatching, which swallows any exception thrown; the
 * LazyItemScope is kept but invoke never reads it.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

private class FocusItem2(private val scope: LazyItemScope, private val requester: FocusRequester) : () -> Unit {
                                override fun invoke() { runCatching { requester.requestFocus() } }
                            }
