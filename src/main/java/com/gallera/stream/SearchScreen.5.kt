/*
 * Draws a focusable "show all" tile for search rows, with one layout for live rows and another for
 * everything else. In both layouts, focus drives an animated scale, a glow and the border colour,
 * and a click calls onClick.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * "Show all" tile at the end of a search result row. Live rows use a wide tile with a
 * fixed-height header; other rows use a poster-shaped tile with two text lines below.
 */
@Composable
fun SearchAllTile(live: Boolean, w: Dp, onClick: () -> Unit) {
    // Only onFocusChanged writes this flag. remember keeps its value across recompositions of the
    // same tile.
    var focused by remember { mutableStateOf(false) }
    // When focused, the scale animates toward focusScale(1.08f), and back to 1f otherwise.
    // graphicsLayer applies the scale at draw time, so the tile's layout size and its neighbours'
    // positions stay the same.
    val scale by animateFloatAsState(if (focused) focusScale(1.08f) else 1f, label = "searchalltile")
    if (live) {
        val shape = RoundedCornerShape(DS.radiusM)
        // In the live layout the glow, clip, background and border wrap the whole column, so
        // header and text area are outlined together. clip comes before background so the fill
        // follows the rounded corners.
        Column(
            Modifier.width(w)
                .graphicsLayer { scaleX = scale; scaleY = scale }
                .focusGlow(focused, shape)
                .clip(shape)
                .background(surf)
                .border(DS.focusBorder, if (focused) accent2 else surf2, shape)
                .onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onClick)
        ) {
            // The header has a fixed 110.dp height, whatever the tile width.
            Box(Modifier.fillMaxWidth().height(110.dp), contentAlignment = Alignment.Center) {
                IconLabel(null, "Alle anzeigen", Color.White, 17.sp, FontWeight.Bold, trailing = AIcon.Right)
            }
            Column(Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
                // These single-space texts stay blank but reserve the height of a 15sp line and a
                // 13sp line.
                Text(" ", fontSize = 15.sp, maxLines = 1)
                Text(" ", fontSize = 13.sp, maxLines = 1)
            }
        }
    } else {
        val shape = RoundedCornerShape(DS.radiusM)
        // Focus and click stay on the outer column, so the blank text area below the poster also
        // reacts. Glow and border sit only on the poster box.
        Column(
            Modifier.width(w)
                .graphicsLayer { scaleX = scale; scaleY = scale }
                .onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onClick)
        ) {
            // An aspect ratio of 0.6666667f makes the height 1.5 times the width: a w of 120.dp
            // gives a 180.dp tall poster.
            Box(
                Modifier.fillMaxWidth().aspectRatio(0.6666667f)
                    .focusGlow(focused, shape)
                    .clip(shape)
                    .background(surf)
                    .border(DS.focusBorder, if (focused) accent2 else surf2, shape),
                contentAlignment = Alignment.Center
            ) {
                IconLabel(null, "Alle anzeigen", Color.White, 18.sp, FontWeight.Bold, trailing = AIcon.Right)
            }
            // The 8.dp top padding separates the reserved text lines from the poster box.
            Text(" ", Modifier.padding(top = 8.dp), fontSize = 15.sp, maxLines = 1)
            Text(" ", fontSize = 13.sp, maxLines = 1)
        }
    }
}
