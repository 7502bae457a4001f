/*
 * Requests focus on the given requester inside runCatching, so any exception is dropped; invoke
 * never reads the stored BoxScope.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.focus.FocusRequester

private class FocusBox13(private val scope: BoxScope, private val requester: FocusRequester) : () -> Unit {
                            override fun invoke() { runCatching { requester.requestFocus() } }
                        }
