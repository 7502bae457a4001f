/*
 * Enters the category list for category ci by turning category mode on, turning block mode off and
 * selecting ci.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

class CategorySelectAction(
    private val ci: Int,
    private val inCatsState: MutableState<Boolean>,
    private val inBlockState: MutableState<Boolean>,
    private val catIdxState: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        var inCats by inCatsState
        inCats = true
        var inBlock by inBlockState
        inBlock = false
        val idx by catIdxState
        // Writes the index only when it differs, so choosing the current category leaves
        // catIdxState untouched.
        if (idx != ci) {
            var ci2 by catIdxState
            ci2 = ci
        }
    }
}
