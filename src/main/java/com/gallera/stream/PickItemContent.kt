/*
 * Renders one pick row per item, showing its title, group and logo, and ticks the row when the
 * item's id is in the selected set.
 */
package com.gallera.stream

import androidx.compose.runtime.remember

private class PickItemContent(
    private val items: List<com.gallera.stream.Item>,
    private val selSet: Set<String>,
    private val vod: Boolean,
    private val ctx: android.content.Context,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // pickItem runs inside remember, and its result serves as onClick until vod, ctx or the
        // item changes.
        val it = items[index]; PickRow(it.title, it.group, it.logo, it.id in selSet, onClick = remember(vod, ctx, it) { pickItem(vod, ctx, it) }) }
}
