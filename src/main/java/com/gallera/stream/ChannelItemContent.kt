/*
 * Renders one ChList entry as a category row: it derives the entry's key, resolves its channels
 * through byId for the count, and marks the row current when the key equals chanCat.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/** One user list in the category column of the player's channel overlay. */
class ChannelItemContent(
  private val items: List<ChList>,
  private val byId: Map<String, Item>,
  private val chanCat: String,
  private val catsFocus: FocusRequester,
  private val onChanCat: (String) -> Unit,
  private val onShowCats: (Boolean) -> Unit
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // index must lie within items, or the lookup throws.
    val l = items[index]
    val k = ChannelListLogic.key(l)
    val ch = ChannelListLogic.resolve(l, byId)
    val isCur = chanCat == k
    // Only the current row carries catsFocus, so requesting that focus lands on the selected
    // category.
    val catM = if (isCur) Modifier.focusRequester(catsFocus) else Modifier
    // remember is keyed on onChanCat and k, so the wrapper is rebuilt only when either changes and
    // the click handler stays stable across recompositions.
    val onSelectCat = remember(onChanCat, k) { ChanCatPick(onChanCat, k) }
    val onHideCats = remember(onShowCats) { ShowCatsFalse(onShowCats) }
    PCatRow(l.name, ch.size, isCur, false, catM, null, onSelectCat, AIcon.Lists, true, onHideCats)
  }
}
