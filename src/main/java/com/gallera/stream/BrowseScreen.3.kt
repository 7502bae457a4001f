/*
 * Each dropdown item builds a label list whose position 0 means no filter, turns the current
 * BrowseState value into an index into that list, and passes DropdownPill a lambda that calls the
 * matching on…Selected handler with the chosen index. The handlers undo that mapping and write the
 * result back to BrowseState, and for language, view and titles per row they also save it through
 * the prefs objects. Reset clears every filter field and the saved language in one step.
 */
package com.gallera.stream

import androidx.compose.ui.Modifier
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Dropdown and filter items of the browse list (genre, country, language, source, view,
// titles per row and reset), together with the handlers that apply each selection to the
// browse state and preferences.

internal fun onGenreSelected(state: BrowseState, list: List<String>, i: Int) {
    // Index 0 clears the genre; any other index is read straight from list, so list's first entry
    // is never stored.
    state.genre = if (i == 0) null else list[i]
}

@Composable
fun LazyItemScope.countryDropdownItem(list: List<Pair<String, String>>, state: BrowseState) {
    val list1 =
        listOf("Alle") + list.map { it.second }
    // indexOfFirst gives -1 when no code matches, including when country is null, so the +1 lands
    // on 0, the "Alle" entry.
    val index1 =
        list.indexOfFirst { it.first == state.country } + 1
    val string1 =
        list.firstOrNull { it.first == state.country }?.second ?: "Alle"
    val active = state.country != null
    val string2 = "Land"
    val on1 = { i: Int -> onCountrySelected(state, list, i) }
    DropdownPill(
        string2,
        string1,
        list1,
        index1,
        active,
        Modifier,
        FIcon.Country,
        on1
    )
}

internal fun onCountrySelected(state: BrowseState, list: List<Pair<String, String>>, i: Int) {
    // Subtracts one because "Alle" was prepended, so i = 1 picks list[0].
    state.country = if (i == 0) null else list[i - 1].first
}

@Composable
fun LazyItemScope.languageDropdownItem(
    list: List<String>,
    state: BrowseState,
    context: Context,
    kind: Kind?
) {
    val list1 =
        listOf("Alle") + list.map {
            if (it == "?") Lang.tr("Ohne Kennung") else LangTagLogic.name(it)
        }
    // With no language set, indexOf gives -1, so the index is 0 and the label is "Alle".
    val select =
        list1.getOrElse(1 + list.indexOf(state.lang)) { "Alle" }
    val index1 =
        1 + list.indexOf(state.lang)
    val active = state.lang != null
    val string = "Sprache"
    val on1 = { i: Int -> onLanguageSelected(state, list, context, kind, i) }
    DropdownPill(
        string,
        select,
        list1,
        index1,
        active,
        Modifier,
        FIcon.Country,
        on1
    )
}

internal fun onLanguageSelected(
    state: BrowseState,
    list: List<String>,
    context: Context,
    kind: Kind?,
    i: Int
) {
    state.lang = if (i == 0) null else list[i - 1]
    // The choice is also saved per kind, so it outlasts this state object.
    BrowseLangPrefs.set(
        context,
        kind,
        state.lang
    )
}

@Composable
fun LazyItemScope.sourceDropdownItem(list: List<String>, state: BrowseState) {
    val list1 = listOf("Alle") + list
    // A source of -1 means no source filter, and an out-of-range index also shows "Alle".
    val string = if (state.source < 0) {
        "Alle"
    } else list.getOrElse(state.source) {
        "Alle"
    }
    val index1 = state.source + 1
    val active = state.source >= 0
    val string2 = "Quelle"
    val on1 = { i: Int -> onSourceSelected(state, i) }
    DropdownPill(string2, string, list1, index1, active, Modifier, FIcon.Grid, on1)
}

internal fun onSourceSelected(state: BrowseState, i: Int) {
    // Inverse of index1 above: i = 0 gives -1 (all sources), and i = 3 gives source 2.
    state.source = i - 1
}

@Composable
fun LazyItemScope.resetFilterItem(
    state: BrowseState,
    context: Context,
    kind: Kind?,
    req: BrowseReq
) {
    val string = "Zur\u00fccksetzen"
    val on1 = { resetFilters(state, context, kind, req) }
    FilterPill(
        string,
        false,
        Modifier,
        FIcon.Reset,
        false,
        null,
        false,
        on1
    )
}

internal fun resetFilters(
    state: BrowseState,
    context: Context,
    kind: Kind?,
    req: BrowseReq
) {
    state.minRi = 0
    state.year = "Alle"
    state.genre = null
    state.country = null
    state.lang = null
    // The saved language is cleared too, otherwise the language filter would come back from the
    // prefs.
    BrowseLangPrefs.set(context, kind, null)
    state.source = -1
    // The sort is set back to the request's default, clamped to 0..8, so a request sort of 11
    // becomes 8.
    state.sort = req.sort.coerceIn(0, 8)
}

@Composable
fun LazyItemScope.viewDropdownItem(context: Context) {
    val list =
        listOf("Raster", "Kino")
    val string =
        list[if (BrowsePrefs.cinema) 1 else 0]
    val index1 = if (BrowsePrefs.cinema) 1 else 0
    val active = false
    val string2 = "Ansicht"
    val on1 = { i: Int -> onViewSelected(context, i) }
    DropdownPill(
        string2,
        string,
        list,
        index1,
        active,
        Modifier,
        FIcon.View,
        on1
    )
}

internal fun onViewSelected(context: Context, i: Int) {
    // Index 1 ("Kino") turns cinema mode on and index 0 ("Raster") turns it off.
    BrowsePrefs.set(context, i == 1)
}

@Composable
fun LazyItemScope.perRowDropdownItem(context: Context) {
    val cinema = BrowsePrefs.cinema
    val values =
        if (cinema) listOf(0, 5, 6, 7, 8, 10, 12) else listOf(0, 4, 5, 6, 8, 10, 12)
    // 0 means the column count is chosen automatically
    val list =
        values.map { if (it == 0) "Auto" else it.toString() }
    // A stored count not in values, such as 9, gives -1, which is clamped to 0 and shown as
    // "Auto".
    val setPerRow =
        values.indexOf(if (cinema) General.kinoPerRow else General.perRow).coerceAtLeast(0)
    val index1 =
        if (cinema) "Titel pro Zeile (Kino)" else "Titel pro Zeile"
    val string = list[setPerRow]
    val active = false
    val on1 = { i: Int ->
        onPerRowSelected(
            cinema,
            context,
            values,
            i
        )
    }
    DropdownPill(
        index1,
        string,
        list,
        setPerRow,
        active,
        Modifier,
        FIcon.View,
        on1
    )
}

/**
 * cinema is captured when the item is composed, so the value goes to the setting for the mode that
 * was shown; list[i] maps the picked label back to its count, e.g. i = 2 in grid mode saves 5.
 */
internal fun onPerRowSelected(cinema: Boolean, context: Context, list: List<Int>, i: Int) {
    if (cinema) {
        General.setKinoPerRow(context, list[i])
    } else {
        General.setPerRow(context, list[i])
    }
}
