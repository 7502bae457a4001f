/*
 * Supplies the browse screen's filter labels, thin accessors over Compose state holders, a reset
 * step and the LazyListScope extension that lays out the filter row. The label lists are indexed
 * by integer fields of BrowseState, so their order must match those indices. resetBrowseState
 * works on the page, reload-token and scroll-lock holders that the accessors read and write.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester

/** Item callback that ignores every selection. */
fun ignoreItemSelection(item: Item, focusFirst: String, focusRestore: String, index: Long) = Unit

private fun onPersonClick(personRef: PersonRef) = Unit

/**
 * Indexed by s.sort, so reordering entries changes which sort each stored index selects.
 */
private val SORTS = listOf(
    "Neu hinzugefügt",
    "Beliebtheit",
    "Rating: beste zuerst",
    "Rating: schwächste zuerst",
    "Jahr: neueste zuerst",
    "Jahr: älteste zuerst",
    "A–Z",
    "Z–A",
    "Playlist"
)

/**
 * Indexed by s.minRi; index 0 means no rating filter, which is why the pill counts as active only
 * when minRi is not 0.
 */
private val RATING_LABELS = listOf(
    "Alle",
    "\u2265 5",
    "\u2265 6",
    "\u2265 7",
    "\u2265 8",
    "\u2265 9"
)

private fun readPage(state: MutableIntState): Int = state.intValue

private fun isScrollLocked(state: MutableState<Boolean>): Boolean = state.value

private fun setScrollLocked(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readReloadToken(state: MutableIntState): Int = state.intValue

private fun isFilterOpen(state: MutableState<Boolean>): Boolean = state.value

private fun setFilterOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isSearchFocused(state: MutableState<Boolean>): Boolean = state.value

private fun setSearchFocused(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun runAction(action: () -> Unit) {
    action()
}

/**
 * Stamps the stored state with Classifier.version, moves focus and page back to 0 and locks
 * scrolling.
 */
private fun resetBrowseState(
    stored: BrowseState,
    page: MutableIntState,
    reloadToken: MutableIntState,
    scrollLocked: MutableState<Boolean>
) {
    stored.ver = Classifier.version
    stored.focused = 0
    setPage(page, 0)
    // Incrementing rather than assigning ensures the token always changes, for example from 3 to
    // 4, even when it was already reset.
    setReloadToken(reloadToken, readReloadToken(reloadToken) + 1)
    setScrollLocked(scrollLocked, true)
}

private fun onSearchFocusChanged(searchFocused: MutableState<Boolean>, focusState: FocusState) {
    setSearchFocused(searchFocused, focusState.hasFocus)
}

/** Builds the row of filter pills and buttons above the browse grid. */
private fun LazyListScope.browseFilterRow(
    kind: Kind,
    s: BrowseState,
    genres: List<String>,
    categories: List<String>,
    providers: List<String>,
    req: BrowseReq,
    menuFocus: FocusRequester,
    years: List<String>,
    context: Context,
) {
    item { DropdownPill("Sortierung", SORTS[s.sort], SORTS, s.sort, s.sort != req.sort, Modifier.focusRequester(menuFocus), FIcon.Sort, { s.sort = it }) }
    item { DropdownPill("Rating", RATING_LABELS[s.minRi], RATING_LABELS, s.minRi, s.minRi != 0, icon = FIcon.Rating, onSelect = { s.minRi = it }) }
    // If s.year is not in years, indexOf gives -1, which is coerced to 0, so the first option is
    // shown as selected.
    item { DropdownPill("Jahr", s.year, years, years.indexOf(s.year).coerceAtLeast(0), s.year != "Alle", icon = FIcon.Year, onSelect = { s.year = years[it] }) }
    if (genres.isNotEmpty())
        item {
            val opts = listOf("Alle") + genres
            // Prepending "Alle" makes index 0 mean no genre; a null genre also maps to index 0
            // through the coerced -1.
            DropdownPill("Genre", s.genre ?: "Alle", opts, opts.indexOf(s.genre).coerceAtLeast(0), s.genre != null, icon = FIcon.Genre, onSelect = { genreSelected(s, opts, it) })
        }
    if (categories.isNotEmpty()) item { categoryFilter(categories, s) }
    // The provider pill appears only when there is more than one provider to choose between.
    if (providers.size > 1) item { providerFilter(providers, s, context, kind) }
    val sourceNames = PlaylistStore.sourceNames
    if (sourceNames.size > 1) item { playlistFilter(sourceNames, s) }
    item { viewModeFilter(s, context, kind, req) }
    item { helpButton(context) }
    item { refreshButton(context) }
}
