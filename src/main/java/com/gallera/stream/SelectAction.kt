/*
 * Makes row i the selected one by writing it into the shared sel state.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

class SelectAction(
                private val i: Int,
                private val sel: MutableIntState
            ) : () -> Unit {
                override fun invoke() {
                    sel.intValue = i
                }
            }
