/*
 * Records that a row took focus by storing whether focus is inside the block, leaving category
 * mode and keeping the row's requester.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester

class RowFocusHandler(
    private val inBlockState: MutableState<Boolean>,
    private val inCatsState: MutableState<Boolean>,
    private val rowReqState: MutableState<FocusRequester?>,
) : (Boolean, FocusRequester) -> Unit {
    override fun invoke(inBlock: Boolean, requester: FocusRequester) {
        var f by inBlockState
        f = inBlock
        var inCats by inCatsState
        inCats = false
        // The new requester replaces any earlier one, so only the latest focused row is kept.
        var rr by rowReqState
        rr = requester
    }
}
