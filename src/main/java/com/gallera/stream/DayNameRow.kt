/*
 * Row content showing a day's label, set in bold when that day is selected.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private class DayNameRow(
    private val d: String,
    private val sel: Boolean,
    private val today: String,
    private val yesterday: String
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(row: RowScope) {
        // The label comes from archivePanelDayName, given the today and yesterday strings and the
        // day value d, and is kept to one line.
        Text(archivePanelDayName(today, yesterday, d), color = Color.White, fontSize = 15.sp,
            fontWeight = if (sel) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1, noTranslate = true)
    }
}
