/*
 * Renders one channel entry inside a Compose row: a rounded logo tile, then the title above a
 * catch-up day count. The class itself is the RowScope content lambda, so invoke receives the row
 * scope as a plain argument.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

private class ArchiveChannelRow(
    private val c: Item,
    private val sel: Boolean
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(row: RowScope) {
        // The tile has a fixed 34 dp size whatever it holds, so rows line up whether or not a logo
        // is shown.
        Box(
            modifier = Modifier.size(34.dp).clip(RoundedCornerShape(DS.radiusXs)).background(DS.overlay1),
            contentAlignment = Alignment.Center
        ) {
            // Without a logo the tile stays an empty tinted square.
            if (c.logo != null) AsyncImage(
                model = c.logo, contentDescription = null,
                modifier = Modifier.fillMaxSize().padding(3.dp),
                contentScale = ContentScale.Fit
            )
        }
        // weight is a RowScope extension, so it is reached through with(row); it gives the text
        // column the width left over after the tile.
        Column(with(row) { Modifier.weight(1f) }) {
            Text(c.title, color = Color.White, fontSize = 15.sp,
                fontWeight = if (sel) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1, overflow = TextOverflow.Ellipsis, noTranslate = true)
            // Falls back to 0 when Catchup.of(c) or its days is null.
            Text("${Catchup.of(c)?.days ?: 0} Tage", color = muted, fontSize = 13.sp)
        }
    }
}
