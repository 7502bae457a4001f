/*
 * Renders one row of the category list for a lazy list index. It looks up the category name,
 * counts its channels in groups, and marks whether the row is the active category and whether it
 * is a favourite. It then passes PCatRow three callbacks: toggle the favourite, select the
 * category, and close the list by passing false to onShowCats.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class ChannelOverlayCatItems(
    private val items: List<String>,
    private val groups: Map<String, List<Item>>,
    private val chanCat: String,
    private val catsFocus: FocusRequester,
    private val ctx: Context,
    private val onChanCat: (String) -> Unit,
    private val onShowCats: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val g = items[index]
        // A name missing from groups shows a count of 0 rather than failing.
        val count = groups[g]?.size ?: 0
        val selected = chanCat == g
        val fav = CatFavs.list.contains(g)
        // The active category takes the focus when the category list opens.
        val modifier = if (chanCat == g) Modifier.focusRequester(catsFocus) else Modifier
        PCatRow(
            g,
            count,
            selected,
            fav,
            modifier,
            { CatFavs.toggle(ctx, g) },
            { onChanCat(g) },
        ) { onShowCats(false) }
    }
}
