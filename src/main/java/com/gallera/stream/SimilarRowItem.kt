package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

// Per-index body of the similar row's LazyRow items (mirrors CastRowItem).
// The poster whose item id matches restoreId gets the restore focus requester.
internal class SimilarRowItem(
    private val items: List<Item>,
    private val onOpen: (Item) -> Unit,
    private val restoreReq: FocusRequester?,
    private val restoreId: String?
) {
    @Composable
    fun LazyItemScope.Content(i: Int) {
        val it = items[i]
        // Every poster is fixed at 150 dp wide; the restore modifier is chained after the width so
        // sizing holds whether or not it matches.
        PosterCard(it, { onOpen(it) }, Modifier.width(150.dp).then(
            if (restoreReq != null && it.id == restoreId)
                Modifier.focusRequester(restoreReq) else Modifier))
    }
}
