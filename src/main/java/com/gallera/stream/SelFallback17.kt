/*
 * Moves LiveSource.k to the source after srcK, or to -1 once past the last name, so srcK = 2 with
 * three names gives -1. sel then falls back to ALL unless it is #FAV, ALL or a key
 * ChannelLists.byKey finds.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

private class SelFallback17(private val srcK: Int, private val srcNames: List<String>, private val sel: MutableState<String>) : () -> Unit {
                                override fun invoke() {
                            LiveSource.k = if (srcK + 1 >= srcNames.size) -1 else srcK + 1
                            if (sel.value != "#FAV" && sel.value != "ALL" && ChannelLists.byKey(sel.value) == null) sel.value = "ALL"
                        }
                            }
