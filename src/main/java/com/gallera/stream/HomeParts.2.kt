/*
 * Renders one media entry as a clickable panel, with a fixed-size cropped poster on the left and a
 * text column on the right holding the name, a metadata line and a shortened description. The
 * small flag only caps how many description lines show. RecentItem pairs an id with an optional
 * Meta.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage

@Composable
fun FocusRow(meta: Meta, small: Boolean, onOpen: () -> Unit) {
    // The click modifier is handed to AppPanel as a lambda, so tapping anywhere on the panel calls
    // onOpen.
    AppPanel({ Modifier.clickable(onClick = onOpen) }) {
        Row(Modifier.padding(dp(10)), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.width(dp(90)).height(dp(128)).clip(cardShape).background(Color(0x14FFFFFF))) {
                AsyncImage(model = meta.poster, contentDescription = meta.name, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            }
            // weight(1f) gives the text column all width left after the 90dp poster and its 12dp
            // gap.
            Column(Modifier.weight(1f).padding(start = dp(12))) {
                Text(meta.name, color = Color.White, fontSize = spx(18), fontWeight = FontWeight.SemiBold, maxLines = 2)
                // Null fields are dropped before joining, so year "2019", type null and runtime
                // "2h" give "2019 | 2h".
                Text(listOfNotNull(meta.year, meta.type, meta.runtime).joinToString(" | "), color = Color(0x99FFFFFF), fontSize = spx(13))
                Spacer(Modifier.height(dp(6)))
                // The description is cut to two lines when small is true and three otherwise, with
                // an ellipsis at the cut.
                Text(meta.description, color = Color(0xB3FFFFFF), fontSize = spx(13), maxLines = if (small) 2 else 3, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
/**
 * meta is nullable, so an item can hold only its id.
 */
data class RecentItem(val id: String, val meta: Meta?)
