/*
 * Handles a pick from the playlist menu. It closes the menu by clearing plOpen and setting plBack,
 * maps the picked row to a playlist, updates LiveSource.k and resets the channel filter held in
 * sel.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ClickPlaylist13(private val multiView: Boolean, private val off: Int, private val plScope: CoroutineScope, private val plOpen: MutableState<Boolean>, private val plBack: MutableState<Boolean>, private val ctx: Context, private val sel: MutableState<String>) : (Int) -> Unit {
                                override fun invoke(i: Int) {
                                plOpen.value = false; plBack.value = true
                                // In multi-view mode row 0 is a fixed entry that sets the source
                                // index to -1. Other rows are shifted by off, so i = 3 with off =
                                // 1 gives playlist 2.
                                if (multiView && i == 0) { LiveSource.k = -1 }
                                else { val idx = i - off
                                    // an already shown playlist is selected directly, otherwise it is loaded
                                    val s = PlaylistStore.shownIndex(idx)
                                    // shownIndex returns a negative value when the playlist is not
                                    // shown. In single-view mode a shown pick leaves LiveSource.k
                                    // unchanged. A load sets it to -1 and starts switchTo in
                                    // plScope without waiting for it.
                                    if (s >= 0) { if (multiView) LiveSource.k = s }
                                    else { LiveSource.k = -1; plScope.launch { PlaylistStore.switchTo(ctx, idx) } }
                                }
                                // Every pick resets sel to ALL, and this does not wait for any
                                // load launched above.
                                sel.value = "ALL"
                            }
                        }
