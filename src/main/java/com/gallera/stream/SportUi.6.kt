package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

// Logo tile, team name and match card composables, plus the focus and scale helpers of the
// hub card. Members declared elsewhere in this file and used here:
//   @Composable fun TeamLogo(logo: String?, abbr: String, size: Dp)
//   @Composable fun HubCardBox(modifier: Modifier, onFocus: (() -> Unit)?, requester: FocusRequester?, onClick: () -> Unit, content: @Composable ColumnScope.() -> Unit)
//   @Composable fun matchCardContent(game: SportData.Game, hasChan: Boolean, scope: ColumnScope)
//   fun hubCardBoxScale(state: State<Float>): Float

@Composable
fun LogoTile(name: String, logo: String?, fallback: String, modifier: Modifier = Modifier, marked: Boolean = false, raw: Boolean = true, onClick: () -> Unit) =
    HubCardBox(modifier.width(150.dpx()), onClick = onClick) {
        Box(Modifier.fillMaxWidth().height(70.dpx()), contentAlignment = Alignment.Center) {
            TeamLogo(logo, fallback, 64.dpx())
            // The star is drawn over the logo box's top-right corner rather than taking space in
            // the layout.
            if (marked) AppIcon(AIcon.Star, DS.gold, Modifier.align(Alignment.TopEnd), 18.dpx())
        }
        Text(
            name, color = Tok.textHi, fontSize = 14.spx(), fontWeight = FontWeight.SemiBold,
            maxLines = 2, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth(),
            raw = raw
        )
    }

@Composable
fun TeamName(t: SportData.Team, state: Int, modifier: Modifier, end: Boolean = false, logoSize: Int = 30) {
    // With spacedBy, this alignment also packs the children toward the end edge when end is true,
    // keeping a 10dp gap between them.
    val horizontalAlignment = if (end) Alignment.End else Alignment.Start
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(10.dpx(), horizontalAlignment), verticalAlignment = Alignment.CenterVertically) {
        // The name is built once as a composable lambda so both branches share the same styling.
        val teamNameText = @Composable {
            // A finished game (state 2) with a score dims the losing side
            val color = if (state == 2 && !t.winner && t.score != null) Muted else Tok.textHi
            Text(t.short, color = color, fontSize = 17.spx(), fontWeight = if (t.winner) FontWeight.ExtraBold else FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis, textAlign = if (end) TextAlign.End else TextAlign.Start, raw = true)
        }
        // Only the order changes: with end set, the name comes before the logo, so the logo always
        // sits on the row's outer edge.
        if (end) {
            teamNameText()
            TeamLogo(t.logo, t.abbr, logoSize.dpx())
        } else {
            TeamLogo(t.logo, t.abbr, logoSize.dpx())
            teamNameText()
        }
    }
}

@Composable
fun MatchCard(g: SportData.Game, hasChan: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) =
    HubCardBox(modifier.width(330.dpx()), onClick = onClick) { MatchCardContent(g, hasChan) }

private fun setHubFocused(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Both axes get the same scale value, so the card grows or shrinks without distortion.
 */
private fun hubCardBoxGraphicsLayer(state: State<Float>, scope: GraphicsLayerScope) { scope.scaleX = state.value; scope.scaleY = state.value }
/**
 * Mirrors the card's current focus into the state on every focus change.
 */
private fun hubCardBoxFocusChanged(state: MutableState<Boolean>, focus: FocusState) = setHubFocused(state, focus.isFocused)
