/*
 * Moves focus into the preview grid from a coroutine: it first scrolls to item 0, then focuses
 * firstPreview.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FocusPreviewAction(
                private val scope: CoroutineScope,
                private val previewState: LazyGridState,
                private val firstPreview: FocusRequester
            ) : () -> Unit {
                override fun invoke() {
                    scope.launch {
                        try {
                            // Scrolling first brings item 0 into view so firstPreview can be
                            // attached before focus is requested, and each step fails on its own,
                            // so a failed scroll still tries focus.
                            previewState.scrollToItem(0)
                        } catch (_: Throwable) {}
                        try {
                            firstPreview.requestFocus()
                        } catch (_: Throwable) {}
                    }
                }
            }
