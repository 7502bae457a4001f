/*
 * Shows a horizontal row of news articles for up to three of the given leagues, and opens a dialog
 * with one article once it is selected. Articles are loaded through produceState, and the selected
 * article is held in one mutable state that is passed to each row item and to the article view;
 * the dialog shows while it is non-null.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.coroutineScope

@Composable
fun HubNewsRow(leagues: List<SportData.League>) {
    val paths = leagues.map { it.path }
    // Keyed on the league paths, so it is recomputed only when they change; leagues with kind 5
    // are dropped and the first three others kept, e.g. five leagues with one of kind 5 gives
    // three.
    val topLeagues = remember(paths) { leagues.filterNot { it.kind == 5 }.take(3) }
    val articles by produceState<List<SportNews.Article>>(emptyList(), topLeagues) {
        // The loads run in a child scope and the per-league lists are joined into one; a new
        // topLeagues restarts the producer.
        value = coroutineScope { HubNewsAwaitAll(topLeagues)(this) }.flatten()
    }
    val articleState = remember { mutableStateOf<SportNews.Article?>(null) }
    var article by articleState
    // The section, title included, stays hidden until at least one article exists.
    if (articles.isEmpty()) return
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        HubSectionTitle("Nachrichten")
        Spacer(Modifier.height(dpx(8)))
        LazyRow(
            contentPadding = PaddingValues(vertical = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14))
        ) {
            // Keying by league plus headline lets Compose keep item identity across reloads.
            items(articles.size, key = { articles[it].league + articles[it].headline }) { i -> HubNewsRowItemContent(articles, articleState)(this, i) }
        }
    }
    article?.let { item ->
        val closeFocus = remember { FocusRequester() }
        // Focus is requested once when the dialog opens; runCatching absorbs the exception thrown
        // if the requester is not yet attached.
        LaunchedEffect(Unit) { runCatching { closeFocus.requestFocus() } }
        // The platform width is turned off so the article view's own width sets the dialog size.
        Dialog(onDismissRequest = { article = null }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            NewsArticleView(item, closeFocus, articleState)
        }
    }
}
