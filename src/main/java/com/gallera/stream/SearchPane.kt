package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

/**
 * Result column of the search screen: recent titles for short queries, else the movie, series and
 * live rows; the row named [lastRow] holds [kbFocus], where the keyboard sends focus.
 */
@Composable
fun SearchPane(state: LazyListState, filterI: Int, onTab: (Int) -> Unit, q: String, recent: List<Item>, recentW: Int,
               onOpen: (Item) -> Unit, onBrowse: (BrowseReq) -> Unit, ctx: Context, searching: Boolean,
               topP: List<Item>, topS: List<Item>, topSp: List<Item>, lastRow: String, kbFocus: FocusRequester) {
    LazyColumn(Modifier.fillMaxSize(), state = state, contentPadding = PaddingValues(bottom = 40.dp)) {
        searchResultsContent(filterI, q, recent, searching, topP, topS, topSp, onTab, recentW, onOpen, onBrowse, ctx, lastRow, kbFocus)
    }
}
