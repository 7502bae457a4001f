/*
 * Handles a pick in a category's option menu: it always closes the menu first, then index 0
 * toggles the category as a favourite and any other index hides it.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

private class CatMenuOptionPick(
    private val ctx: Context,
    private val name: String,
    private val catMenu: MutableState<Boolean>,
    private val sel: MutableState<String>,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        catMenu.value = false

        if (i == 0) {
            CatFavs.toggle(ctx, name)
            return
        }

        // Falls back to ALL so a hidden category is not left selected.
        if (sel.value == name) sel.value = "ALL"
        HiddenCats.hide(ctx, name)
    }
}
