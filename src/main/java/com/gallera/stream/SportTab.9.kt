/*
 * Draws three kinds of focusable tiles for a sport section: a poster card with a pulsing LIVE
 * badge and a bookmark button, a channel tile showing a logo or initials, and a selectable pill.
 * Each keeps its own focused flag in remembered state, set through onFocusChanged. From that flag
 * it animates a scale that graphicsLayer applies, so the focused element grows visually without
 * taking more layout space. Clicks go up through callbacks, and bookmark and selection state
 * arrive as parameters, so none of these holds that state itself.
 */
package com.gallera.stream

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@Composable
private fun SportCard(
    item: Item, modifier: Modifier,
    isBookmarked: Boolean, onClick: () -> Unit, onBookmark: () -> Unit,
) {
    // Set only by onFocusChanged below, and it drives the scale, the border and the colours of
    // this card.
    var focused by remember { mutableStateOf(false) }
    // The target goes through DesignSystem.focusScale with 1.07, and it eases back to 1 when focus
    // leaves, over DesignSystem.animFocusIn.
    val scale by animateFloatAsState(
        if (focused) DesignSystem.focusScale(1.07f) else 1f, tween(DesignSystem.animFocusIn), label = "sportcard",
    )
    val shape = RoundedCornerShape(DesignSystem.radiusL)

    // The height is width × 1.4, so a 200 dp wide card is 280 dp tall. The scale sits before clip
    // and border, so the border grows with the card. When unfocused, the border is 0 dp and
    // transparent.
    Box(
        modifier.aspectRatio(4f / 5.6f).graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(shape).background(DS.bgGlass)
            .border(if (focused) 4.dp else 0.dp, if (focused) DS.accent1 else Color.Transparent, shape)
            .onFocusChanged { focused = it.isFocused }
            .focusable().clickable(onClick = onClick),
    ) {
        // Poster plein cadre
        if (item.poster != null) AsyncImage(item.poster, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)

        // Badge LIVE pulsant top-left
        val blink by rememberInfiniteTransition(label = "liveblink").animateFloat(
            1f, 0.55f, infiniteRepeatable(tween(950, easing = androidx.compose.animation.core.EaseInOutSine), RepeatMode.Reverse), label = "liveblinkv",
        )
        // The badge is drawn on every card, whatever the item holds. Only the dot inside it
        // blinks: its alpha runs from 1 to 0.55 in 950 ms and back, so one full pulse takes 1.9 s.
        Row(
            Modifier.align(Alignment.TopStart).padding(dpx(10)).clip(RoundedCornerShape(DesignSystem.radiusPill))
                .background(Brush.horizontalGradient(listOf(DS.live, DS.liveSoft))).padding(dpx(8), dpx(4)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This is the one element that reads blink, so the text and pill background stay fully
            // opaque.
            Box(Modifier.size(dpx(6)).alpha(blink).clip(CircleShape).background(Color.White))
            Spacer(Modifier.width(dpx(4)))
            Text("LIVE", color = Color.White, fontSize = DesignSystem.fontTiny, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
        }

        // Bouton favori top-right
        Box(
            Modifier.align(Alignment.TopEnd).padding(dpx(10)).size(dpx(30)).clip(CircleShape)
                .background(Color.Black.copy(.5f)).clickable(onClick = onBookmark),
            contentAlignment = Alignment.Center,
        ) {
            // The bookmark icon shows when isBookmarked is true, and the plus variant otherwise.
            // This box has its own clickable, so a tap here runs onBookmark and does not reach the
            // card's onClick.
            LucideIcon(if (isBookmarked) LucideIcons.Bookmark else LucideIcons.BookmarkPlus,
                null, Modifier.size(dpx(14)), AppTheme.textMain)
        }

        // Titre sur scrim bas
        Box(
            Modifier.fillMaxWidth().align(Alignment.BottomStart)
                .background(Brush.verticalGradient(listOf(Color.Transparent, DS.bg.copy(.92f))))
                .padding(dpx(10), dpx(12)),
        ) {
            // Sits on a gradient from transparent to a 92% opaque background colour, which keeps
            // the text readable over any poster.
            Column {
                Text(item.title, color = DS.textMain, fontSize = DesignSystem.fontNormal,
                    fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // An empty sublabel draws nothing, so the title alone sits at the bottom.
                if (item.sublabel.isNotEmpty())
                    Text(item.sublabel, color = DS.accent2, fontSize = DesignSystem.fontTiny,
                        fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/**
 * Unlike the two private composables, this tile is public and has a fixed width.
 */
@Composable
fun SportChannelTile(item: Item, modifier: Modifier, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // No animation spec is passed here, so it uses the default spring instead of the tween the
    // other two use.
    val scale by animateFloatAsState(
        if (focused) focusScale(1.06f) else 1f, label = "sportch",
    )
    val shape = RoundedCornerShape(DS.radiusM)

    // The fill is white at alpha 0x33 (about 20%) when focused and 0x14 (about 8%) otherwise. The
    // border grows from 1 to 3 dp on focus. The padding comes last, so background and border cover
    // the padded area.
    Column(
        modifier.width(dpx(170))
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(shape)
            .background(if (focused) Color(0x33FFFFFF) else Color(0x14FFFFFF))
            .border(if (focused) 3.dp else 1.dp, if (focused) accent1 else Color(0x1AFFFFFF), shape)
            .onFocusChanged { focused = it.isFocused }
            .trackFocus().clickable(onClick = onClick)
            .padding(dpx(12)),
        verticalArrangement = Arrangement.spacedBy(dpx(8)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fixed 96×64 slot keeps tiles with and without logos the same height.
        Box(
            Modifier.size(dpx(96), dpx(64)), contentAlignment = Alignment.Center,
        ) {
            // Fit shows the whole logo without cropping. With no logo, the first three characters
            // are uppercased, so "Canal" becomes "CAN" and "F1" stays "F1".
            if (item.logo != null) AsyncImage(item.logo, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            else Text(item.title.take(3).uppercase(), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                noTranslate = true)
        }
        // The full title is capped at two lines under the logo.
        Text(item.title, color = Color.White, fontSize = 14.sp,
            maxLines = 2, overflow = TextOverflow.Ellipsis, noTranslate = true)
    }
}

@Composable
private fun SportPill(sport: String, selected: Boolean, onClick: () -> Unit) {
    // This holds focus only; selection comes from the caller through selected.
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        if (focused) DesignSystem.focusScale(1.05f) else 1f, tween(DesignSystem.animFocusIn), label = "sportpill",
    )
    // Focus wins over selection. A focused pill gets a flat accent1 fill and dark text, a selected
    // one gets an accent1-to-accent2 gradient, and the rest get a glass fill. Two-stop gradients
    // with equal colours give a flat colour, because background here takes a Brush.
    Text(
        sport,
        color = if (focused || selected) DS.bg else DS.textMain,
        fontSize = DesignSystem.fontNormal,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(RoundedCornerShape(DesignSystem.radiusPill))
            .background(
                if (focused) Brush.linearGradient(listOf(DS.accent1, DS.accent1))
                else if (selected) Brush.horizontalGradient(listOf(DS.accent1, DS.accent2))
                else Brush.linearGradient(listOf(DS.bgGlassStrong, DS.bgGlassStrong)),
            )
            .border(
                if (focused) 3.dp else if (selected) 2.dp else 1.dp,
                when {
                    // Focused is checked before selected, so a pill that is both gets the accent1
                    // border at 3 dp.
                    focused  -> DS.accent1
                    selected -> DS.accent2
                    else     -> DS.borderSoft
                },
                RoundedCornerShape(DesignSystem.radiusPill),
            )
            .padding(dpx(22), dpx(10))
            .onFocusChanged { focused = it.isFocused }
            .focusable().clickable(onClick = onClick),
    )
}
