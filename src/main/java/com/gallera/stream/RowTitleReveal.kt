/*
 * Scrolls the row title into view, asking for a rectangle that also covers space above and to the
 * right of it.
 */
package com.gallera.stream

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density

internal suspend fun Density.revealRowTitle(titleRequester: BringIntoViewRequester) {
    val titleSpace = dpx(60).toPx()
    // With titleSpace at 150px, the rectangle runs from -150 to 150 vertically and from 0 to 450
    // across.
    titleRequester.bringIntoView(
        Rect(
            left = 0f,
            top = -titleSpace,
            right = titleSpace * 3f,
            bottom = titleSpace
        )
    )
}
