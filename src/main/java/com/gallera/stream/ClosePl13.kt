/*
 * Closes the playlist menu by clearing plOpen and setting plBack, the same two steps
 * ClickPlaylist13 takes first.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

private class ClosePl13(private val plOpen: MutableState<Boolean>, private val plBack: MutableState<Boolean>) : () -> Unit {
                                override fun invoke() { plOpen.value = false; plBack.value = true }
                            }
