/*
 * Holds three composable lambdas for the search screen, each built once when this object
 * initializes: a flow row of filter chips tied to the shared SearchState.filter index, a
 * "searching" text line, and a centered notice for no results. The last two take LazyItemScope, so
 * they serve as item content inside a lazy list.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$SearchScreenKt` {
  internal val `lambda$-643306278`: @Composable() (FlowRowScope.() -> Unit) = @Composable {
    // The index from withIndex is the value stored in SearchState.filter, so chip order follows
    // SEARCH_FILTERS.
    for ((i, name) in SEARCH_FILTERS.withIndex()) {
        // A chip shows as selected when its index equals the shared filter; with filter at 2, only
        // the third chip is on.
        val on = SearchState.filter == i
        // Tapping writes this chip's index back to the shared state, which turns off whichever
        // chip matched before.
        MiniChip(name, on) { SearchState.filter = i }
    }
  }

  internal val `lambda$1269698807`: @Composable() (LazyItemScope.() -> Unit) = @Composable {
    Text("Suche …", modifier = Modifier.padding(horizontal = DS.pageX, vertical = 16.dp), color = muted, fontSize = 16.sp)
  }

  internal val `lambda$984143520`: @Composable() (LazyItemScope.() -> Unit) = @Composable {
    // The full-width box lets Alignment.Center center the empty state across the list width.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        EmptyState(
            icon = AIcon.Info,
            title = "Keine Treffer",
            text = "Prüfe die Schreibweise oder suche nach einem Teil des Titels. Kleine Tippfehler findet die Suche trotzdem."
        )
    }
  }
}
