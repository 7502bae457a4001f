/*
 * Helpers for a search screen that all read or write the shared SearchState.query, save entries to
 * the search history through AppSettings, and move focus between the search field, the result list
 * and fallback targets. Typing, on-screen keys, history chips, suggestion chips and voice input
 * all end in the same query value. searchResults only sets up the list container and hands the
 * building of its content to buildSearchList.
 */
package com.gallera.stream

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

/**
 * Calls block with 0 and returns its result.
 */
private fun invokeWithZero(block: (Int) -> Unit) = block(0)

/** Fokussiert zuerst [resultFocus], falls das Suchfeld fokussiert ist und Text enthält; sonst [fallbackFocus]. */
private fun restoreFocus(
    query: String,
    resultFocus: FocusRequester,
    fieldFocused: MutableState<Boolean>,
    fallbackFocus: FocusRequester,
) {
    // The result list is tried first only when the field is flagged focused and the query is
    // non-empty. If requestFocus returns false or throws, control falls through to the fallback.
    val target = resultFocus.takeIf { fieldFocused.value && query.isNotEmpty() }
    if (target != null) {
        // requestFocus kann werfen; ein Fehler zählt als nicht fokussiert.
        if (runCatching { target.requestFocus() }.getOrDefault(false)) return
    }
    // The outcome of the fallback is ignored, and any exception it throws is swallowed.
    runCatching { fallbackFocus.requestFocus() }
}

@Composable
fun FlowRowScope.historyChips(
    history: List<String>,
    context: Context,
    firstFocus: FocusRequester,
) {
    // Only the first chip gets firstFocus. Both the context key and the delete key remove that
    // entry from history, and a click replaces the whole query.
    history.forEachIndexed { index, query ->
        MiniChip(
            label = query,
            selected = false,
            modifier = (if (index == 0) Modifier.focusRequester(firstFocus) else Modifier)
                .menuKeys(
                    onContextAction = { AppSettings.removeSearch(context, query) },
                    onDeleteAction = { AppSettings.removeSearch(context, query) },
                ),
            focusable = true,
        ) { SearchState.query = query }
    }
    // The clear chip is still shown when history is empty, because it sits outside the loop.
    MiniChip(
        "Verlauf löschen",
        selected = false,
    ) { AppSettings.clearSearch(context) }
}

@Composable
fun FlowRowScope.suggestionChips(
    suggestions: List<String>,
    firstFocus: FocusRequester,
) {
    // Capitalizing changes only the label. A click passes the raw suggestion and the current query
    // to WordSuggest.apply.
    suggestions.forEachIndexed { index, buchstabe ->
        MiniChip(
            label = buchstabe.replaceFirstChar { it.uppercase() },
            selected = false,
            modifier = if (index == 0) Modifier.focusRequester(firstFocus) else Modifier,
            focusable = true,
        ) { SearchState.query = WordSuggest.apply(SearchState.query, buchstabe) }
    }
}

private fun onQueryChange(text: String) {
    // Caps typed text at 60 characters; pasting 75 characters keeps the first 60.
    SearchState.query = text.take(60)
}

private fun onFieldFocusChange(fieldFocused: MutableState<Boolean>, focusState: FocusState) {
    // The field counts as focused when it or any of its descendants holds focus.
    fieldFocused.value = focusState.isFocused || focusState.hasFocus
}

/** Speichert die aktuelle Suche im Verlauf, sobald sie mindestens zwei Zeichen hat. */
private fun onSubmitQuery(context: Context) {
    // The length is checked after trimming, so " a " becomes "a" and is not saved. The stored
    // query itself stays untrimmed.
    val trimmed = SearchState.query.trim().takeIf { it.length >= 2 }
    if (trimmed != null) {
        AppSettings.addSearch(context, trimmed)
    }
}

private fun onAppendText(text: String) {
    // The cap is applied after appending: a 58-character query plus "abc" keeps only "ab".
    SearchState.query = (SearchState.query + text).take(60)
}

private fun onSpace() {
    // Adds at most one space and never a leading one. The 60-character cap is not applied here.
    if (SearchState.query.isNotEmpty() && !SearchState.query.endsWith(" ")) {
        SearchState.query = SearchState.query + " "
    }
}

private fun onBackspace() {
    // On an empty query dropLast returns "", so nothing changes.
    SearchState.query = SearchState.query.dropLast(1)
}

private fun onClearQuery() {
    SearchState.query = ""
}

private fun onShowRemote() {
    RemoteUi.show = true
}

/** Startet die Spracheingabe; schlägt der Start fehl, wird sie als nicht verfügbar markiert. */
private fun launchVoiceSearch(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    voiceAvailable: MutableState<Boolean>,
) {
    // Any exception thrown while launching marks voice input as unavailable.
    runCatching { launcher.launch(VoiceSearch.intent()) }
        .onFailure { voiceAvailable.value = false }
}

private fun setFieldFocused(fieldFocused: MutableState<Boolean>, focused: Boolean) {
    fieldFocused.value = focused
}

/** Liefert true, wenn bei vorhandenem Suchtext die Fokusanforderung ohne Fehler lief. */
private fun focusResults(query: String, resultFocus: FocusRequester): Boolean {
    // Success means only that no exception was thrown; unlike restoreFocus, the Boolean returned
    // by requestFocus is not checked.
    val target = resultFocus.takeIf { query.isNotEmpty() }
    return target != null && runCatching { target.requestFocus() }.isSuccess
}

@Composable
fun ColumnScope.searchResults(
    listState: LazyListState,
    tab: Int,
    onTabChange: (Int) -> Unit,
    query: String,
    history: List<String>,
    serverTotal: Int,
    onAddLetter: (String) -> Unit,
    onSubmitSearch: (String) -> Unit,
    context: Context,
    loading: Boolean,
    suggestions: List<String>,
    displayed: List<Item>,
    trending: List<Item>,
    emptyText: String,
    firstFilterFocus: FocusRequester,
) {
    // weight(1f) lets the list take the remaining column height. The list's own LazyListScope is
    // passed to buildSearchList as the last argument.
    LazyColumn(
        state = listState,
        modifier = Modifier.weight(1f).fillMaxWidth(),
        contentPadding = PaddingValues(bottom = 48.dp),
    ) { buildSearchList(tab, query, history, loading, suggestions, displayed, trending, onTabChange, serverTotal, onAddLetter, onSubmitSearch, context, emptyText, firstFilterFocus, this) }
}

private fun selectItem(selected: MutableState<Item>, item: Item) {
    selected.value = item
}

/**
 * Joins mk and lang with "|": mk "x" with lang "de" gives "x|de", so items that share mk keep
 * separate keys.
 */
private fun Item.stableKey(): String = "$mk|$lang"
