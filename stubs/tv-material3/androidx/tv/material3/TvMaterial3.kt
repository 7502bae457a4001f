/*
 * Stand-in for androidx.tv:tv-material3, which no package registry reachable here serves.
 * Only the members the app calls (Text, Card, MaterialTheme.typography), built on Compose
 * material3 and foundation; it is not the library itself.
 */
package androidx.tv.material3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme as M3Theme
import androidx.compose.material3.Text as M3Text
import androidx.compose.material3.Typography

/** tv-material3's theme accessor: the current material3 typography. */
object MaterialTheme {
    val typography: Typography
        @Composable get() = M3Theme.typography
}

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle = M3Theme.typography.bodyLarge,
) = M3Text(text, modifier, color = color, maxLines = maxLines, overflow = overflow, style = style)

/** A focusable, clickable surface with rounded corners, as tv-material3's Card. */
@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) = Box(modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).focusable(), content = content)
