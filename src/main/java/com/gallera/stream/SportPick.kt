/*
 * Selects a sport by writing its index into shared state when clicked.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

// [SportTab] onClick: { sport = c }
internal class SportPick(
    private val c: Int,
    private val sport: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        sport.intValue = c
    }
}
