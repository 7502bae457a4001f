/*
 * Builds a compact player control panel in Compose from three kinds of pieces: a framed column
 * surface, tappable rows with a trailing check box, and a cluster of subtitle, audio, episode,
 * source and shortcut entries. ControlCluster puts its rows inside GuideSurface and sends each tap
 * to a caller callback. Selection, enabled state and visibility all come from parameters. The only
 * state held here is each row's remembered interaction source and the check icon's scale
 * animation.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun GuideSurface(content: @Composable ColumnScope.() -> Unit) {
    // Clip, background and border share the same R5 shape so the fill and outline follow one
    // outline. Padding is applied last, so it insets the content inside the border rather than the
    // border itself.
    Column(modifier = Modifier.clip(R5).background(PlayerChromeSurface.copy(alpha = 0.985f)).border(BorderStroke(1.dp, White.copy(alpha = 0.08f)), R5).padding(horizontal = 13.dp, vertical = 11.dp), verticalArrangement = Arrangement.spacedBy(10.dp), content = content)
}

@Composable
private fun GuideRow(label: String, sub: String?, selected: Boolean, focusRequester: FocusRequester? = null, onClick: () -> Unit) {
    val source = remember { MutableInteractionSource() }
    // The focus requester is attached only when one is passed. Selection brightens both the
    // background and the border. The click has no indication, so no ripple is drawn. The same
    // onClick is also handed to PactCheck, so tapping either the row or the box fires it.
    Row(modifier = Modifier.fillMaxWidth().then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier).clip(R5).background(if (selected) PlayerChromeHover.copy(alpha = 0.98f) else PlayerChromeSurface.copy(alpha = 0.96f)).border(BorderStroke(1.dp, if (selected) White.copy(alpha = 0.22f) else White.copy(alpha = 0.04f)), R5).clickable(interactionSource = source, indication = null, onClick = onClick).padding(horizontal = 11.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        // The weighted column takes the width left over after the trailing check. The sub line is
        // composed only when sub is non-null.
        Column(Modifier.weight(1f)) { Text(label, color = White, fontSize = 13.5.sp, fontWeight = FontWeight.Bold); if (sub != null) Text(sub, color = Color(0xFF8A8A90), fontSize = 11.sp) }
        PactCheck(selected = selected, onClick = onClick)
    }
}

@Composable
private fun PactCheck(selected: Boolean, onClick: () -> Unit) {
    val source = remember { MutableInteractionSource() }
    // Targets 1 when selected and 0.7 otherwise, using a spring of stiffness 500. If a box already
    // on screen becomes selected, the icon grows from 0.7 to 1. A box first composed as selected
    // starts at 1, so there is no pop.
    val scale by animateFloatAsState(when { selected -> 1f; else -> 0.7f }, spring(stiffness = 500f), label = "checkOpacity")
    Box(modifier = Modifier.size(18.dp).clip(RoundedCornerShape(5.dp)).background(if (selected) White else Color.Transparent).border(BorderStroke(1.5.dp, if (selected) White else White.copy(alpha = 0.25f)), RoundedCornerShape(5.dp)).clickable(interactionSource = source, indication = null, onClick = onClick), contentAlignment = Alignment.Center) {
        // The icon is only composed when selected; an unselected box shows just its faint border.
        if (selected) Icon(PhosphorIcons.Linear.CheckCircle, contentDescription = stringResource(R.string.selected), tint = Black, modifier = Modifier.size(11.dp).scale(scale))
    }
}

@Composable private fun ReelRow(label: String, sub: String?, selected: Boolean, focusRequester: FocusRequester? = null, enabled: Boolean = true, onClick: () -> Unit) {
    val source = remember { MutableInteractionSource() }
    // When enabled is false, the clickable modifier is left out entirely and the label drops to
    // 45% alpha. The border highlight needs both selected and enabled, while the background
    // follows selected alone.
    Row(modifier = Modifier.fillMaxWidth().then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier).clip(R5).background(if (selected) PlayerChromeHover.copy(alpha = 0.98f) else PlayerChromeSurface.copy(alpha = 0.96f)).border(BorderStroke(1.dp, if (selected && enabled) White.copy(alpha = 0.22f) else White.copy(alpha = 0.04f)), R5).then(if (enabled) Modifier.clickable(interactionSource = source, indication = null, onClick = onClick) else Modifier).padding(horizontal = 11.dp, vertical = 9.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) { Text(label, color = Color.White.copy(alpha = if (enabled) 1f else .45f), fontSize = 13.sp, fontWeight = FontWeight.Medium); if (sub != null) Text(sub, color = Mute, fontSize = 11.sp) }
        // A selected, enabled row shows the check. Any other row shows the options icon, which is
        // fully transparent on a selected but disabled row (it keeps its 14dp slot) and at 60%
        // alpha otherwise.
        if (selected && enabled) PactCheck(selected = true, onClick = onClick) else Icon(PhosphorIcons.Linear.DotsThreeVertical, contentDescription = stringResource(R.string.options), tint = Mute, modifier = Modifier.size(14.dp).alpha(if (selected) 0f else 0.6f))
    }
}

@Composable
private fun ControlCluster(focusRequester: FocusRequester? = null, onTrack: (TrackMenuType) -> Unit, onEpisodes: () -> Unit, onSource: () -> Unit, onHelp: () -> Unit, activeTrackCount: () -> Int, showEpisodes: Boolean, showSource: Boolean, showHelp: Boolean) {
    GuideSurface {
        Text(stringResource(R.string.controls), color = Mute, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 1.0.sp)
        // Every row here passes selected as false, so none of them shows a check. Only the
        // subtitles row receives the focus requester. activeTrackCount is called each time this
        // composes to fill the count text.
        ReelRow(stringResource(R.string.subtitles), stringResource(R.string.count_active, activeTrackCount()), false, focusRequester) { onTrack(TrackMenuType.SUBTITLES) }
        ReelRow(stringResource(R.string.audio), stringResource(R.string.language_or_stereo), false) { onTrack(TrackMenuType.AUDIO) }
        // Each optional row is composed only when its flag is true. The sub text is the literal
        // key hint for that entry.
        if (showEpisodes) ReelRow(stringResource(R.string.episodes), "E, B, or N", false) { onEpisodes() }
        if (showSource) ReelRow(stringResource(R.string.source), "S", false) { onSource() }
        if (showHelp) ReelRow(stringResource(R.string.player_shortcuts), "", false) { onHelp() }
    }
}
