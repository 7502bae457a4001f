/*
 * Draws one card in a media row and animates it when it gains focus. Focus sets one flag, and that
 * flag drives three animated values: the scale, a reveal fraction that fades in overlays and info
 * text, and a ring fraction that draws a white outline. The card's height comes from the row kind,
 * and its width comes from the caller. The visuals are built in a local lambda, which is then
 * applied once to the sizing, focus and click modifier chain at the end.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlin.ranges.coerceIn

/**
 * Border colour used while the card is not focused.
 */
private val CardLine = Tok.line

@Composable
internal fun RowPosterCard(
    row: Row,
    item: Item,
    itemW: Dp,
    meta: Meta?,
    metaState: MetaState,
    onClick: () -> Unit,
) {
    // Set only by the focus callback on the outer modifier, so it tracks keyboard or remote focus
    // rather than pointer hover.
    var hovered by remember { mutableStateOf(false) }
    val menuOpen by remember { mutableStateOf(false) }
    // The whole card grows 5.5% while focused and eases back when focus leaves.
    val scale by animateFloatAsState(if (hovered) 1.055f else 1f)
    // Reveal and ring animate the same way from the same flag; reveal drives overlay opacity and
    // motion, and ring drives the outline alpha.
    val reveal by animateFloatAsState(if (hovered) 1f else 0f)
    val ring by animateFloatAsState(if (hovered) 1f else 0f)
    val wide = !row.isPortrait
    val shape = RoundedCornerShape(8.dp)
    // The first matching flag wins, so a row that is both genre and portrait gets 128 dp, not 240
    // dp.
    val baseH = when { row.isGenre -> 128.dp; row.isContinue -> 106.dp; row.isPortrait -> 240.dp; else -> 166.dp }

    // The card scales before clipping, so the clip, gradient background and border all grow
    // together with it.
    val content: @Composable (Modifier) -> Unit = { mod ->
        Box(
            mod
                .graphicsLayer { scaleX = scale; scaleY = scale }
                .focusGlow(hovered, shape)
                .clip(shape)
                .background(Brush.linearGradient(listOf(colorFor(item).copy(alpha = 0.75f), surf2)))
                .border(1.dp, if (hovered) Color(0x40FFFFFF) else CardLine, shape)
        ) {
            // Karteninhalt: Poster, sonst Logo, sonst Platzhalter sobald die Metadaten fertig sind.
            val poster = when {
                // A poster from metadata takes priority and is passed through cardPoster before
                // loading.
                meta?.poster != null -> cardPoster(meta.poster)
                // The item's logo is used only once metadata loading has finished; until then
                // nothing is loaded and only the gradient shows.
                metaState.done -> item.logo
                else -> null
            }
            // The placeholder appears only after loading has finished with no usable image,
            // including when the logo is null.
            if (poster == null && metaState.done) {
                ArtPlaceholder(item, Modifier.fillMaxSize())
            }
            if (poster != null) {
                AsyncImage(
                    model = poster,
                    contentDescription = item.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }

            // Breite Karten: Backdrop mit Vorschau beim Fokus.
            if (wide && reveal > 0.01f && meta?.backdrop != null) {
                // At reveal 1 the backdrop is scaled to 106% and shifted 6 dp right and 2 dp up;
                // multiplying by density turns those dp amounts into pixels.
                Box(
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            scaleX = 1f + 0.06f * reveal; scaleY = 1f + 0.06f * reveal
                            translationX = 6f * reveal * density; translationY = -2f * reveal * density
                        }
                ) {
                    AsyncImage(
                        model = cardBackdrop(meta.backdrop),
                        contentDescription = item.title,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                    // This darkens the bottom so the preview text over the backdrop stays
                    // readable.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(
                                Brush.verticalGradient(
                                    0.1f to Color.Transparent,
                                    0.75f to Color(0xE6050507),
                                    1f to Color(0xF7050507),
                                )
                            )
                    )
                    // This darkens the left edge, where the preview text is anchored.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(
                                Brush.horizontalGradient(
                                    0f to Color(0xB3050507),
                                    0.7f to Color.Transparent,
                                )
                            )
                    )
                }
                // The preview starts only once reveal passes 0.55. For example, reveal 0.775 gives
                // 0.5, so the alpha is 0.25 + 0.375 = 0.625 and the text sits 10 dp lower.
                val previewAlpha = ((reveal - 0.55f) / 0.45f).coerceIn(0f, 1f)
                if (previewAlpha > 0f) {
                    PreviewInfo(
                        item,
                        meta,
                        menuOpen,
                        Modifier
                            .align(Alignment.BottomStart)
                            .padding(dpx(18))
                            .graphicsLayer {
                                alpha = 0.25f + 0.75f * previewAlpha
                                translationY = 20.dp.toPx() * (1f - previewAlpha)
                            },
                    )
                }
            }

            // Hochformat: Schleier von unten und Poster-Infos.
            if (!wide && reveal > 0.01f && meta != null) {
                // The bottom veil fades from 25% to full opacity as reveal goes from 0 to 1.
                Box(
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = 0.25f + 0.75f * reveal }
                        .background(
                            Brush.verticalGradient(
                                0.45f to Color.Transparent,
                                0.72f to Color(0xB3050507),
                                1f to Color(0xF2050507),
                            )
                        )
                )
                // Poster info begins once reveal passes 0.35. For example, reveal 0.675 gives 0.5,
                // so the alpha is 0.5 and the text is offset 4 dp.
                val infoAlpha = ((reveal - 0.35f) / 0.65f).coerceIn(0f, 1f)
                if (infoAlpha > 0f) {
                    PosterInfo(
                        item,
                        meta,
                        menuOpen,
                        itemW,
                        Modifier
                            .align(Alignment.BottomStart)
                            .padding(dpx(12))
                            .graphicsLayer {
                                alpha = infoAlpha
                                translationY = 8.dp.toPx() * (1f - infoAlpha)
                            },
                    )
                }
            }

            // The warning marks non-series items whose URL DeadLinks reports as dead.
            if (item.kind != Kind.SERIES && DeadLinks.isDead(item.url)) {
                AppIcon(
                    AIcon.Warning,
                    DS.gold,
                    Modifier.align(Alignment.TopStart).padding(dpx(8)),
                    dpx(18),
                )
            }

            // Series whose id appears in NewEpisodes.list get the badge instead; the two kind
            // checks exclude each other, so both never share the top-left corner.
            if (item.kind == Kind.SERIES && NewEpisodes.list.any { it.id == item.id }) {
                Box(Modifier.align(Alignment.TopStart).padding(dpx(8))) {
                    Badge("Neue Folge", DS.scrim, accent2, AIcon.Sparkle)
                }
            }

            // Fokusrahmen
            Box(
                Modifier
                    .fillMaxSize()
                    .drawBehind {
                        // The ring is declared last, so it draws over every earlier layer; at 0 it
                        // is skipped entirely.
                        if (ring > 0f) {
                            drawRoundRect(
                                color = Color.White.copy(alpha = 0.85f * ring),
                                cornerRadius = CornerRadius(dpx(8).toPx()),
                                style = Stroke(width = 1.dp.toPx()),
                            )
                        }
                    }
            )
        }
    }

    // onFocusChanged comes before clickable so it observes the focusable node that clickable adds;
    // reversing the two would stop the hovered flag from updating.
    content(
        Modifier
            .width(itemW)
            .height(baseH)
            .onFocusChanged { hovered = it.isFocused }
            .clickable(onClick = onClick)
    )
}
