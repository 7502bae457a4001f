/*
 * Builds the search screen's lazy list content from the tab index and query, and passes every
 * click back through caller callbacks. Opening or browsing a search result first records the query
 * with AppSettings.addSearch, while the recently watched rows do not. A row receives the focus
 * requester only when focusedKey matches that row's item key.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

// Fills the lazy results list of the search screen: the sports hub button,
// the recently watched rows for short queries, or the result rows otherwise.
fun LazyListScope.searchResultsContent(tabIndex: Int, query: String, recentItems: List<Item>, loading: Boolean, movieResults: List<Item>, seriesResults: List<Item>, liveResults: List<Item>, onTabSelected: (Int) -> Unit, imgW: Int, onItemClick: (Item) -> Unit, onBrowse: (BrowseReq) -> Unit, context: Context, focusedKey: String?, requester: FocusRequester) {
    // The hub button is added before any recent or result rows, whatever the query is.
    if (tabIndex == 4) {
        item(key = "hubbtn") {
            Row(Modifier.padding(horizontal = DS.pageX, vertical = 6.dp), verticalAlignment = Alignment.Top) {
                PillButton("Sports Hub öffnen", onClick = { onTabSelected(10) }, icon = AIcon.Live)
            }
        }
    }
    // Queries shorter than two characters show history instead of results, so "a" shows recent
    // rows even if the result lists are filled.
    if (query.length < 2) {
        // Recent items of any other kind are not shown in any row. Each row previews at most 30
        // items, but its browse request gets the full list.
        val rm = recentItems.filter { it.kind == Kind.MOVIE }
        val rs = recentItems.filter { it.kind == Kind.SERIES }
        val rl = recentItems.filter { it.kind == Kind.LIVE }
        if (rm.isNotEmpty()) {
            item(key = "hm") {
                SearchRow("Zuletzt geschaut · Filme", rm.take(30), imgW, onItemClick) { onBrowse(BrowseReq("Zuletzt geschaut · Filme", rm, S_SORT_PLAYLIST)) }
            }
        }
        if (rs.isNotEmpty()) {
            item(key = "hs") {
                SearchRow("Zuletzt geschaut · Serien", rs.take(30), imgW, onItemClick) { onBrowse(BrowseReq("Zuletzt geschaut · Serien", rs, S_SORT_PLAYLIST)) }
            }
        }
        if (rl.isNotEmpty()) {
            item(key = "hl") {
                SearchRow("Zuletzt geschaut · Live TV", rl.take(30), imgW, onItemClick) { onBrowse(BrowseReq("Zuletzt geschaut · Live TV", rl, S_SORT_PLAYLIST)) }
            }
        }
    } else {
        // Wraps onItemClick so that opening a result saves the query first.
        val open: (Item) -> Unit = {
            AppSettings.addSearch(context, query)
            onItemClick(it)
        }
        when {
            // The loading hint takes precedence over the no-match hint, and result rows below
            // still render while loading if their lists are non-empty.
            loading -> item { Hint("Suche …") }
            movieResults.isEmpty() && seriesResults.isEmpty() && liveResults.isEmpty() -> item { Hint("Keine Treffer für „$query“") }
        }
        // The keys rm, rs and rl are the values compared with focusedKey, so at most one row gets
        // the requester and the others get null. Result rows are not capped at 30.
        if (movieResults.isNotEmpty()) item(key = "rm") {
            SearchRow("Filme", movieResults, imgW, open, if (focusedKey == "rm") requester else null) {
                AppSettings.addSearch(context, query); onBrowse(BrowseReq("Suche „$query“ · Filme", movieResults, S_SORT_AZ))
            }
        }
        if (seriesResults.isNotEmpty()) item(key = "rs") {
            SearchRow("Serien", seriesResults, imgW, open, if (focusedKey == "rs") requester else null) {
                AppSettings.addSearch(context, query); onBrowse(BrowseReq("Suche „$query“ · Serien", seriesResults, 4))
            }
        }
        if (liveResults.isNotEmpty()) item(key = "rl") {
            SearchRow("Live TV", liveResults, imgW, open, if (focusedKey == "rl") requester else null) {
                AppSettings.addSearch(context, query); onBrowse(BrowseReq("Suche „$query“ · Live TV", liveResults, 7))
            }
        }
    }
}
