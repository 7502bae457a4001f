/*
 * When a grid item or one of its children gains focus, this records the item as focusedItem,
 * reports it through onFocusItem and remembers its index for each title and category.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangeHandler(
                private val item: Item,
                private val onFocusItem: (Item) -> Unit,
                private val title: String,
                private val cur: Pair<String, List<Item>>,
                private val i: Int,
                private val focusedItem: MutableState<Item>
            ) : (FocusState) -> Unit {
                override fun invoke(it: FocusState) {
                    if (it.hasFocus) {
                        focusedItem.value = item
                        onFocusItem(item)
                        // The key joins the title and the category name with a bar, so "A" and "B"
                        // give "A|B".
                        CatMemory.item[title + "|" + cur.first] = i
                    }
                }
            }
