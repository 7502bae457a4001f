/*
 * Lays out a list of items as a grid of ChannelDetailCard entries, with the column count chosen
 * from General.cardSize. Items are split into rows, and each row shares its width equally by
 * weight. Only the first card can be tied to the caller's FocusRequester, and each card's click
 * passes its own item to onOpen.
 */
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

/**
 * Renders nothing when the list is empty, and then firstReq is attached to no card.
 */
@Composable
fun ChannelDetailRows(
    list: List<Item>,
    firstReq: FocusRequester?,
    onOpen: (Item) -> Unit
) {
    // cardSize 0 gives 4 columns, 1 gives 3 and 2 gives 2; out-of-range values are clamped first,
    // so -1 gives 4 columns and 5 gives 2.
    val columns = intArrayOf(4, 3, 2)[General.cardSize.coerceIn(0, 2)]
    Column(
        modifier = Modifier.padding(start = rowPadX, top = dpx(12), end = rowPadX),
        verticalArrangement = Arrangement.spacedBy(dpx(16)),
        horizontalAlignment = Alignment.Start
    ) {
        // chunked keeps list order and fills rows left to right; for example, 7 items in 3 columns
        // give rows of 3, 3 and 1.
        list.chunked(columns).forEachIndexed { rowIndex, rowItems ->
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(dpx(16)),
                verticalAlignment = Alignment.Top
            ) {
                // The click lambda is remembered with onOpen and item as keys, so a card gets the
                // same lambda across recompositions until either key changes.
                rowItems.forEachIndexed { cellIndex, item ->
                    val itemClick = remember(onOpen, item) { { onOpen(item) } }
                    // Only the top-left card gets the FocusRequester, so requesting focus on
                    // firstReq lands on the first item of the list.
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
