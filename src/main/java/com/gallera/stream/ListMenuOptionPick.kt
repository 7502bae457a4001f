/*
 * Handles a pick in a channel list's menu: it closes the menu, then index 0 opens a name prompt
 * for renaming the list and any other index deletes the list.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

private class ListMenuOptionPick(
    private val ml: ChList,
    private val ctx: Context,
    private val listMenu: MutableState<Boolean>,
    private val ask: MutableState<NameAsk?>,
    private val sel: MutableState<String>,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        listMenu.value = false
        if (i == 0) {
            // The prompt is prefilled with the current name, and RenameListAction receives the
            // text that is entered.
            ask.value =
                NameAsk(
                    "Liste umbenennen",
                    ml.name,
                    RenameListAction(ctx, ml),
                )
        } else {
            ChannelLists.delete(ctx, ml.id)
            // The deleted list can no longer be shown, so the selection falls back to ALL.
            sel.value = "ALL"
        }
    }
}
