/*
 * Requests focus on the stored requester, wrapped in runCatching so any exception is discarded;
 * the LazyItemScope field goes unused by invoke.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

private class FocusItem15(private val scope: LazyItemScope, private val requester: FocusRequester) : () -> Unit {
                                override fun invoke() { runCatching { requester.requestFocus() } }
                            }
