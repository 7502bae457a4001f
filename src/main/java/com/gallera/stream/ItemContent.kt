/*
 * Renders one row of the category list as a CatListRow from the row's index into items, and wires
 * its select, preview-focus and pick callbacks as remembered action objects.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.ItemContent(
                        i: Int,
                        items: List<*>,
                        sel: MutableIntState,
                        firstFocus: FocusRequester,
                        onPick: (String, List<Item>, Int) -> Unit,
                        sort: Int,
                        coroutineScope: CoroutineScope,
                        previewState: LazyGridState,
                        firstPreview: FocusRequester
                    ) {
                        // Only the Pair type is checked at runtime and its element types are not,
                        // so an element that is not a Pair throws ClassCastException.
                        @Suppress("UNCHECKED_CAST")
                        val e = items[i] as Pair<String, List<Item>>
                        val t = e.first
                        val cnt = e.second.size
                        val foc = i == sel.intValue

                        CatListRow(
                            t, cnt, foc,
                            if (i == sel.intValue) Modifier.focusRequester(firstFocus) else Modifier,
                            remember(i) { SelectAction(i, sel) },
                            remember(coroutineScope, previewState) { FocusPreviewAction(coroutineScope, previewState, firstPreview) },
                            remember(onPick, e, sort) { PickAction(onPick, e, sort) },
                        )
                    }
