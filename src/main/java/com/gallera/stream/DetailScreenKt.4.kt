/*
 * Helpers for a detail screen's lazy lists. They add item, chip and episode rows to a
 * LazyListScope with keys, route focus into containers, scroll when a row gains focus, and keep a
 * code-entry string of at most four digits. Cast and similar-title rows take a remembered focus
 * string of the form "c:<id>" or "s:<id>". Their click handlers write that same form into
 * DetailFocus.last, under the current item's id, before navigating. The many states and arrays are
 * passed unchanged to the content builders, so all rows built from one call share them.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the scroll coroutine only when focus arrives here or in a child. Losing focus starts
 * nothing.
 */
internal fun onFocusLaunch(scope: CoroutineScope, state: LazyListState, it: FocusState) {
    if (it.hasFocus) scope.launch(block = focusScrollBlock(state))
}

/**
 * Registers a lambda as the enterTo target, so each time focus enters this container,
 * focusRequesterFor picks the requester for the direction focus came from.
 */
internal fun enterToFocusRequester(requester: FocusRequester, focusProperties: FocusProperties) {
    val direction: (FocusDirection) -> FocusRequester = {
        focusRequesterFor(requester, it)
    }
    focusProperties.enterTo(direction)
}

/**
 * Every row's content comes from one itemContent builder, so all rows share the same state holders
 * and arrays.
 */
internal fun LazyListScope.addItemsColumn(list: List<Int>, item: Item, requester: FocusRequester, selectedIndex: MutableIntState, expandedFlags: BooleanArray, currentExpanded: BooleanArray, activeToggle: IntArray, similarArr: IntArray, hasToggled: MutableState<Boolean>, expandedPlusOne: MutableIntState) {
    // Keys are the list values themselves, so the list must hold no duplicate ints. Compose
    // rejects duplicate keys in one lazy list.
    val keyFn: (Int) -> Any = ::itemIndexKey
    
    items(
        items = list,
        key = keyFn,
        itemContent = itemContent(list, item, requester, selectedIndex, expandedFlags, currentExpanded, activeToggle, similarArr, hasToggled, expandedPlusOne)
    )
}

/**
 * Returns the value unchanged. An Int key can be saved across recomposition and restore.
 */
internal fun itemIndexKey(value: Int): Any = value

internal fun toggleExpanded(state: MutableState<Boolean>) {
    // Reads through isExpanded and writes the negation back, so two calls restore the original
    // value.
    val next: Boolean = !isExpanded(state)
    setExpanded(state, next)
}

internal fun LazyListScope.addChipsRow(list: List<Item>, index: Int, requester: FocusRequester, chipRow: MutableIntState, similarArr: IntArray) {
    // No key is given, so chips are identified by position. Inserting or removing an entry shifts
    // the identity of every chip after it.
    val itemContent: @Composable LazyItemScope.(Int, Item) -> Unit = itemsIndexedContent(list, index, requester, chipRow, similarArr)
    
    itemsIndexed(
        items = list,
        itemContent = itemContent
    )
}

internal fun setDigits(state: MutableState<String>, v: String) {
    // Keeps only digit characters, in their original order.
    val digitsOnly: String = buildString {
         v.forEach { ch -> if (ch.isDigit()) append(ch) }
    }
    // Truncates to four characters. For example, "a12-345" becomes "12345" and then "1234". Input
    // with no digits gives "".
    val limitedCode: String = digitsOnly.take(4)
    state.value = limitedCode
}

/**
 * Forwards every argument unchanged to doJump.
 */
internal fun onJumpOne(item: Item, context: Context, similarArr: IntArray, chipRows: IntArray, list: List<Item>, initialFocusApplied: MutableState<Boolean>, jumpCode: MutableState<String>, expandedOne: MutableIntState, openedPlusTwo: MutableState<Int?>, expandedPlusOne: MutableIntState, expandedPlusTwo: MutableIntState) {
    doJump(item, context, similarArr, chipRows, list, initialFocusApplied, jumpCode, expandedOne, openedPlusTwo, expandedPlusOne, expandedPlusTwo)
}

/**
 * Same forwarding as onJumpOne, with identical arguments.
 */
internal fun onJumpTwo(item: Item, context: Context, similarArr: IntArray, chipRows: IntArray, list: List<Item>, initialFocusApplied: MutableState<Boolean>, jumpCode: MutableState<String>, expandedOne: MutableIntState, openedPlusTwo: MutableState<Int?>, expandedPlusOne: MutableIntState, expandedPlusTwo: MutableIntState) {
    doJump(item, context, similarArr, chipRows, list, initialFocusApplied, jumpCode, expandedOne, openedPlusTwo, expandedPlusOne, expandedPlusTwo)
}

/**
 * Collapses the state and empties the code together, so the entry field does not reopen with old
 * digits.
 */
internal fun closeAndClear(state: MutableState<Boolean>, codeState: MutableState<String>) {
    setExpanded(state, false)
    codeState.value = ""
}

internal fun LazyListScope.addEpisodesColumn(list: List<Episode>, group: EpisodeLogic.Group, map: Map<Int, Int>, numbers: List<Int>, index: Int, similarArr: IntArray, closeKeys: MutableIntState, labels: List<String>, keysIdx: MutableIntState, flags: BooleanArray, wasVisible: BooleanArray, scope: CoroutineScope, listState: LazyListState, otherListState: LazyListState, wasVisibleRows: IntArray, boxIndex: MutableIntState, context: Context, item: Item, start: Pair<LazyListState, List<Episode>>, smallIndex: MutableIntState, function: Function3<*, *, *, *>, rows: List<List<String>>, count: Int, firstFloat: MutableState<Float>, secondFloat: MutableState<Float>, thirdFloat: MutableState<Float>, storyLines: HashMap<String, String>, shown: MutableState<Boolean>, requester: FocusRequester, otherRequester: FocusRequester) {
    // The key is built from the episode plus its position (see episodeIndexKey).
    val keyFn: (Int, Episode) -> Any = ::episodeIndexKey
    itemsIndexed(
        items = list,
        key = keyFn,
        itemContent = episodeContent(list, group, map, numbers, index, similarArr, closeKeys, labels, keysIdx, flags, wasVisible, scope, listState, otherListState, wasVisibleRows, boxIndex, context, item, start, smallIndex, function, rows, count, firstFloat, secondFloat, thirdFloat, storyLines, shown, requester, otherRequester)
    )
}
