package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Scale

private val FanartGradient = listOf(Color.Transparent, GalleraBg.copy(alpha = 0.55f), GalleraBg.copy(alpha = 0.95f))
private val MovieListRowPadX = 24.dp

private val LandscapeRowCardWidth = 230.dp

private val ChannelDetailPosterRatio = 2f / 3f

@Composable
fun ChannelDetailRows(
    list: List<Item>,
    firstReq: FocusRequester?,
    onOpen: (Item) -> Unit
) {
    // The card-size setting is clamped to 0..2 so an out-of-range value still picks a column
    // count: 0 gives 4 columns, 1 gives 3 and 2 gives 2, so larger cards mean fewer per row.
    val columns = intArrayOf(4, 3, 2)[General.cardSize.coerceIn(0, 2)]
    Column(
        modifier = Modifier.padding(start = getRowPadX(), top = dpx(12), end = getRowPadX()),
        verticalArrangement = Arrangement.spacedBy(dpx(16)),
        horizontalAlignment = Alignment.Start
    ) {
        // For example, 10 items at 4 columns give rows of 4, 4 and 2, and the last row gets two
        // spacers. An empty list draws no rows.
        list.chunked(columns).forEachIndexed { rowIndex, rowItems ->
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(dpx(16)),
                verticalAlignment = Alignment.Top
            ) {
                rowItems.forEachIndexed { cellIndex, item ->
                    val itemClick = remember(onOpen, item) { { onOpen(item) } }
                    // Only the first card of the first row takes firstReq, so the requester is
                    // attached at most once.
                    ChannelDetailCard(
                        item = item,
                        modifier = Modifier
                            .weight(1f)
                            .then(
                                if (rowIndex == 0 && cellIndex == 0 && firstReq != null)
                                    Modifier.focusRequester(firstReq)
                                else Modifier
                            ),
                        onClick = itemClick
                    )
                }
                // Fill any remaining cells so cards never stretch on short last rows.
                repeat(columns - rowItems.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
fun ChannelDetailCard(
    item: Item,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // The same source is passed to focusable and combinedClickable so both report through one
    // interaction stream.
    val interactionSource = remember { MutableInteractionSource() }
    var focused by remember { mutableStateOf(false) }
    // A focused card grows to 1.08 times its size over 180 ms and shrinks back when it loses
    // focus.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.08f else 1f,
        animationSpec = tween(180),
        label = "channelDetailScale"
    )
    val ctx = LocalContext.current
    // Long press adds or removes the channel from the favourites.
    val toggleFav = remember(ctx, item) { { Library.toggleFav(ctx, item.id) } }
    // Order matters here. The scale is applied in graphicsLayer, so the border and clip grow with
    // it without changing layout. onFocusChanged sits before focusable so it sees that node's
    // focus. The padding comes last, so it is inside the background and border.
    Column(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .offset(y = if (focused) (-4).dp else 0.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(GalleraCard)
            .then(
                if (focused) Modifier.border(
                    2.5.dp,
                    Brush.linearGradient(listOf(GalleraAccent, GalleraAccentDeep)),
                    RoundedCornerShape(14.dp)
                ) else Modifier
            )
            .onFocusChanged { focused = it.isFocused }
            .focusable(interactionSource = interactionSource)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = toggleFav,
                onClick = onClick
            )
            .padding(6.dp)
    ) {
        // Fixed-ratio logo box: fills the card width and is always the same height, so every
        // card is identical whether or not its logo has loaded.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(ChannelDetailPosterRatio)
                .clip(RoundedCornerShape(8.dp))
                .background(GalleraSurface),
            contentAlignment = Alignment.Center
        ) {
            // The 240x320 request matches the 2:3 logo box, so decoding is bounded to about the
            // size shown.
            AsyncImage(
                model = ImageRequest.Builder(ctx)
                    .data(item.cover)
                    .crossfade(true)
                    .scale(Scale.FIT)
                    .allowHardware(false)
                    .size(240, 320)
                    .build(),
                contentDescription = item.title,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize().padding(10.dp)
            )
        }
        Spacer(Modifier.height(6.dp))
        Text(
            item.title, color = GalleraText, fontSize = scaledSp(13), fontWeight = FontWeight.Medium,
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )
        // The programme line is drawn only when there is text, so cards without it are shorter.
        // The row aligns cards to the top.
        val epg = now(item)
        if (epg.isNotEmpty()) {
            Spacer(Modifier.height(2.dp))
            Text(
                epg, color = GalleraTextSec, fontSize = scaledSp(11),
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
        }
    }
}
