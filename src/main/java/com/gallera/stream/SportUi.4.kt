/*
 * Builds two pieces of hub-screen layout: a full-width section title row that can end in an action
 * pill, and a rounded, bordered card column whose children are stacked with fixed spacing. Both
 * draw their colours and sizes from Tok, DS, spx and dpx.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

@Composable
fun HubSectionTitle(
    text: String,
    raw: Boolean = false,
    action: String? = null,
    onAction: (() -> Unit)? = null
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The weight of 1f lets the title take all leftover width, which pushes the pill to the
        // row's end.
        Text(
            text,
            color = Tok.textHi,
            fontSize = spx(21),
            fontWeight = FontWeight.Bold,
            raw = raw,
            modifier = Modifier.weight(1f)
        )
        // The action pill is shown only when both a label and a handler are given.
        if (action != null && onAction != null) {
            // The wrapper lambda is rebuilt only when onAction changes, so FilterPill gets the
            // same onClick object across recompositions.
            val cb = remember(onAction) { { onAction() } }
            FilterPill(
                action,
                false,
                Modifier.trackFocus(),
                aicon = AIcon.Right,
                onClick = cb
            )
        }
    }
}

@Composable
fun HubPanel(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // Clipping comes before the background so the card colour is painted inside the rounded
    // corners. Padding comes last so content sits inside the one-pixel border.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(DS.radiusM))
            .background(Tok.card)
            .border(Dp(1f), Tok.line, RoundedCornerShape(DS.radiusM))
            .padding(dpx(16)),
        verticalArrangement = Arrangement.spacedBy(dpx(8)),
        content = content
    )
}
