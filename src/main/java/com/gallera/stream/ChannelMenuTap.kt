/*
 * Decides what a menu tap on a group entry does: a list entry opens the list menu, a plain
 * category opens the category menu, and any other name may be toggled as a favourite.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

private class ChannelMenuTap(
    private val ml: ChList?,
    private val plainCat: Boolean,
    private val name: String,
    private val ctx: Context,
    private val listMenu: MutableState<Boolean>,
    private val catMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A non-null list takes priority, so plainCat is ignored whenever ml is set.
        if (ml != null) {
            listMenu.value = true
            return
        }

        if (plainCat) {
            catMenu.value = true
            return
        }

        // Fixed keys and genre keys are not real categories, so they are never toggled as
        // favourites.
        val isVirtual =
            name == "#FAV" || name == "ALL" || name == "REC" ||
                LiveGenre.isGenreKey(name)
        if (!isVirtual) CatFavs.toggle(ctx, name)
    }
}
