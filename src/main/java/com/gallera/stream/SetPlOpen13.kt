/*
 * Opens the playlist menu by setting plOpen to true, leaving plBack unchanged.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

private class SetPlOpen13(private val plOpen: MutableState<Boolean>) : () -> Unit {
                        override fun invoke() { plOpen.value = true }
                    }
