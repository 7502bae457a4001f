package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

// Content of the size-aware box on the browse screen: an empty-state message,
// a skeleton placeholder grid, the cinema view, or the card grid.
@Composable
fun BoxWithConstraintsScope.browseBoxContent(
    multi: Boolean, titles: List<Title>, perRow: Int, rows: Int, filters: BrowseState,
    gridState: LazyListState, detailFocus: FocusRequester, multiItems: List<MultiItem>,
    onToggleCat: (Title, Cat, Int, Boolean) -> Unit, onPlay: (Title) -> Unit, onOpen: (Title) -> Unit,
    ctx: Context, kind: Kind?, req: BrowseReq, firstCard: FocusRequester,
    cinemaIndex: MutableIntState, cinemaPage: MutableIntState, gridRestore: LazyGridState,
) {
    // Empty result for the active filter set -- a visible state, not a silent blank.
    if (multi && titles.isEmpty()) Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Remembered so EmptyState keeps the same reset callback across recompositions until the
        // filters, context, kind or request change.
        val onReset = remember(filters, ctx, kind, req) { { resetFilters(this, filters, ctx, kind, req, firstCard) } }
        EmptyState(
            icon = AIcon.Sliders, title = "Keine Treffer",
            text = "Mit diesen Filtern gibt es hier keine Titel.",
            actionLabel = "Filter zurücksetzen", onAction = onReset,
        )
    }
    // The empty-state box above is exclusive: with multi true and no titles, this chain
    // composes neither the cinema view nor the grid.
    else if (!multi) {
        // Calm skeleton grid while the library loads -- sized to this grid so the
        // swap to real cards doesn't jump. No spinner.
        val skGap = 14.dp
        // Cards plus perRow-1 gaps fill maxWidth, e.g. 1000dp at 5 per row gives (1000 - 56) / 5 =
        // 188.8dp. perRow and rows must be at least 1.
        val skCardW = (maxWidth - skGap * (perRow - 1)) / perRow
        // Subtracts the 6dp top and bottom padding, the row gaps and 42dp per row, floored at
        // 60dp. For example, 700dp over 3 rows gives (700 - 12 - 28) / 3 - 42 = 178dp.
        val skCardH = ((maxHeight - 6.dp * 2 - skGap * (rows - 1)) / rows - 42.dp).coerceAtLeast(60.dp)
        val shimmer = shimmerColor()
        Column(Modifier.padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(skGap)) {
            repeat(rows) {
                Row(horizontalArrangement = Arrangement.spacedBy(skGap)) {
                    repeat(perRow) {
                        SkeletonBox(Modifier.width(skCardW).height(skCardH), shimmer, RoundedCornerShape(DS.radiusM))
                    }
                }
            }
        }
    } else if (BrowsePrefs.cinema) {
        CinemaView(
            titles, filters, gridState,
            cinemaSelection(cinemaIndex), detailFocus, multiItems,
            onToggleCat, onPlay, onOpen, cinemaPage(cinemaPage),
        )
    } else {
        val grid = cardGrid(maxWidth, override = General.perRow)
        val poster = General.cardArt == 1
        // coerceIn keeps any stored card size inside the three-entry tables.
        val cols = if (poster) intArrayOf(8, 6, 5)[General.cardSize.coerceIn(0, 2)]
                   else if (General.perRow > 0) General.perRow else intArrayOf(10, 8, 6)[General.cardSize.coerceIn(0, 2)]
        val colGap = if (poster) grid.gap else grid.posterGap
        // Same fill rule as the grid's horizontal spacing, e.g. 1000dp, 6 columns, 16dp gap gives
        // 153.3dp.
        val cardW = (maxWidth - colGap * (cols - 1)) / cols
        // Column count comes from the card size for card art 1, otherwise from the
        // per-row setting or the card-size default.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Keyed so the item content is rebuilt only when these inputs change.
            val cards: LazyGridScope.() -> Unit = remember(titles, filters, onOpen, cardW, poster, cols) {
                { gridContent(titles, filters, detailFocus, onOpen, cardW, poster, cols, cinemaIndex, this) }
            }
            LazyVerticalGrid(
                columns = GridCells.Fixed(cols), modifier = Modifier.fillMaxSize(),
                state = gridRestore,
                contentPadding = PaddingValues(top = dpx(14), bottom = dpx(60)),
                verticalArrangement = Arrangement.spacedBy(dpx(18)), horizontalArrangement = Arrangement.spacedBy(colGap),
                content = cards,
            )
        }
    }
}
