package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

private val CardLine = Tok.line

@Composable
fun ChannelNowRow(title: String, list: List<Item>, onOpen: (Item) -> Unit, onAll: () -> Unit) {
    // The key includes the tab, so each tab gets its own row state.
    val rs = RowStates.get(NavState.tab + "|chnow")
    CardRow(title, list, CARD_POSTER, onOpen = onOpen, onAll = onAll, state = rs)
}

// Tuile affiche : cadre degrade teinte par item, art ou monogramme, badge de lien mort ;
// grossit au focus.
@Composable
fun PosterTile(item: Item, modifier: Modifier, onClick: () -> Unit) {
    val ms = rememberMetaState(item)
    val meta = ms.meta
    var focused by remember { mutableStateOf(false) }
    val sc = animateFloatAsState(if (focused) focusScale(1.07f) else 1f, label = "ptile")
    val shp = RoundedCornerShape(dpx(8))
    // Focus de ligne : les tuiles non focusees s'assombrissent quand une tuile est
    // selectionnee.
    val rowFocus = LocalRowFocus.current
    val otherDim by animateFloatAsState(
        if (rowFocus && !focused) 0.5f else 1f,
        tween(if (Look.motion == 0) 0 else 320),
        label = "dim"
    )
    // Visuel : logo pour le direct, sinon poster des metadonnees, sinon logo catalogue une fois
    // le lookup termine (rien pendant le chargement).
    val imgUrl = when {
        item.kind == Kind.LIVE -> item.logo
        meta?.poster != null -> cardPoster(meta.poster)
        // The catalogue logo waits for the lookup to finish, so it does not show first and then
        // get swapped for a poster that arrives later.
        ms.done -> item.logo
        else -> null
    }
    // focusGlow comes before clip so the glow is not cut to the rounded shape. The scale layer
    // wraps both, so they grow together.
    Box(
        modifier.aspectRatio(2f / 3f).graphicsLayer { scaleX = sc.value; scaleY = sc.value }
            .focusGlow(focused, shp)
            .clip(shp)
            .background(Brush.linearGradient(listOf(colorFor(item).copy(alpha = 0.75f), surf2)))
            .border(1f.dp, if (focused) Color(0x40FFFFFF) else CardLine, shp)
            .billboardFocus(item) { focused = it }.trackFocus()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Monogramme tant qu'il n'y a pas de visuel ; RIEN si l'art est en cours de chargement.
        // L'art est une vraie AFFICHE (2:3) : Crop = remplit le cadre sans bandes.
        if (imgUrl == null && ms.done) ArtPlaceholder(item, Modifier.fillMaxSize())
        // Art si disponible.
        if (imgUrl != null) {
            AsyncImage(
                model = imgUrl, contentDescription = item.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = if (item.kind == Kind.LIVE) ContentScale.Fit else ContentScale.Crop
            )
        }
        // Badge ⚠ si le flux a ete detecte mort (DeadLinks).
        if (item.kind != Kind.SERIES && DeadLinks.isDead(item.url)) {
            AppIcon(AIcon.Warning, DS.gold, Modifier.align(Alignment.TopStart).padding(dpx(8)), dpx(18))
        }
        // Voile sombre : assombrit la tuile quand une autre tuile de la ligne a le focus.
        Box(Modifier.fillMaxSize().drawBehind {
            // otherDim runs from 1 (no dim) to 0.5, so the veil's alpha runs from 0 to 0.5; at
            // otherDim 0.8 mid-animation the alpha is 0.2. Below 0.01 nothing is drawn, so
            // undimmed tiles skip the rect.
            val a = (1f - otherDim) * 1f
            if (a > 0.01f) drawRect(Color.Black.copy(alpha = a))
        })
    }
}
