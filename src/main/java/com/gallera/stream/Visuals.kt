/*
 * Builds placeholder poster art, an empty-state panel and two small animation helpers.
 * ArtPlaceholder stacks three layers over a gradient from the item's colour: faint initials from
 * initialsOf, a kind icon from iconOf, and optionally the title. screenEnter reads Look.motion: 0
 * skips the animation, 1 runs it for 220 ms, and any other value for 380 ms. rememberPulse keeps
 * one Animatable and one composition scope across recompositions and hands both to a Pulse.
 */
package com.gallera.stream

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/* ─────────────── placeholder art ─────────────── */

/** Two letters like a poster's monogram: initials of the first two words, or the first
 *  two letters of a single-word title. Strips separators/brackets first; "?" if nothing is left. */
private fun initialsOf(title: String): String {
    // Every character that is not a letter, digit or space becomes a space, so "Spider-Man: Home"
    // splits into Spider, Man, Home and gives "SM". The filter drops the empty pieces left by runs
    // of spaces.
    val words = title.replace(Regex("[^\\p{L}\\p{N} ]"), " ")
        .split(' ').filter { it.isNotBlank() }
    if (words.isEmpty()) return "?"
    // take(2) returns shorter words whole, so "Up" gives "UP" and "x" gives "X".
    if (words.size == 1) return words[0].take(2).uppercase()
    return "${words[0].take(1)}${words[1].take(1)}".uppercase()
}

/**
 * With no else branch, any new Kind value needs an icon here before this compiles.
 */
private fun iconOf(k: Kind): AIcon = when (k) {
    Kind.MOVIE -> AIcon.Play
    Kind.SERIES -> AIcon.Layers
    Kind.LIVE -> AIcon.Live
}

/** Stylized title card: a gradient from the item's colour, large faint initials, a kind
 *  icon in the corner and, when [showTitle], the title at the bottom. */
@Composable
fun ArtPlaceholder(item: Item, modifier: Modifier = Modifier, showTitle: Boolean = true) {
    val c = colorFor(item)
    Box(
        modifier.background(Brush.linearGradient(listOf(
            lerp(c, Color.Black, 0.15f), lerp(Look.bg, c, 0.22f), Look.bg
        )))
    ) {
        // At 14% white alpha, the initials read as a watermark behind the icon and the title.
        Text(
            initialsOf(item.title),
            modifier = Modifier.align(Alignment.Center),
            color = Color.White.copy(alpha = 0.14f),
            fontWeight = FontWeight.Bold,
            fontSize = spx(54), maxLines = 1, verbatim = true
        )
        AppIcon(iconOf(item.kind), tint = Color.White.copy(alpha = 0.55f),
            modifier = Modifier.align(Alignment.TopEnd).padding(dpx(10)), size = dpx(20))
        if (showTitle) {
            Text(
                item.title,
                modifier = Modifier.align(Alignment.BottomStart).padding(dpx(12)),
                color = Tok.textHi, fontWeight = FontWeight.Bold, fontSize = spx(16),
                maxLines = 3, overflow = TextOverflow.Ellipsis, verbatim = true
            )
        }
    }
}

/* ─────────────── small animation helpers ─────────────── */

/** Screen entrance: fade + slide up. Changing the screen's [key] re-triggers the animation. */
@Composable
fun Modifier.screenEnter(key: Any = Unit): Modifier {
    // Returning the receiver unchanged adds no graphics layer at all.
    if (Look.motion == 0) return this // off: appears instantly
    // Because remember is keyed, a new key creates a fresh Animatable at 0. The LaunchedEffect
    // with the same key then cancels the old run and animates the new one.
    val a = remember(key) { Animatable(0f) }
    LaunchedEffect(key) {
        val ms = if (Look.motion == 1) 220 else 380
        a.animateTo(1f, tween(ms, easing = FastOutSlowInEasing))
    }
    return this.graphicsLayer {
        alpha = a.value
        // The offset shrinks from 18 dp to 0 as the animation runs, for example 9 dp at value 0.5.
        translationY = (1f - a.value) * 18.dp.toPx()
        // ModulateAlpha applies the alpha to each draw call instead of first rendering into an
        // offscreen buffer.
        compositingStrategy = CompositingStrategy.ModulateAlpha
    }
}

@Composable
fun rememberPulse(): Pulse {
    val scope = rememberCoroutineScope()
    val v = remember { Animatable(1f) }
    // Both the Animatable and the scope are remembered, so recomposition returns the same Pulse
    // instance.
    return remember { Pulse(v, scope) }
}

/* ─────────────── empty state ─────────────── */

@Composable
fun EmptyState(
    icon: AIcon, title: String, text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    actionModifier: Modifier = Modifier,
    onAction: (() -> Unit)? = null
) {
    Column(
        modifier.widthIn(max = dpx(760)).padding(dpx(24)),
        verticalArrangement = Arrangement.spacedBy(dpx(14)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // RoundedCornerShape(50) means 50 percent corners, which turns the 84 dp box into a circle
        // with a radial accent glow.
        Box(
            Modifier.size(dpx(84)).clip(RoundedCornerShape(50))
                .background(Brush.radialGradient(listOf(accent1.copy(alpha = 0.28f), Color.Transparent))),
            contentAlignment = Alignment.Center
        ) { AppIcon(icon, accent2, size = dpx(40)) }
        Text(title, color = Tok.textHi, fontWeight = FontWeight.Bold, fontSize = spx(30),
            textAlign = TextAlign.Center)
        Text(text, color = Tok.textLow, fontSize = spx(19), lineHeight = spx(27),
            textAlign = TextAlign.Center)
        // The button appears only when both a label and a callback are given; either one alone
        // shows nothing.
        if (action != null && onAction != null) {
            Row(Modifier.padding(top = dpx(8))) {
                HeroButton(action, AIcon.Right, true, actionModifier, 48) { onAction() }
            }
        }
    }
}
