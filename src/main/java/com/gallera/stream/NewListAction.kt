/*
 * Passes the tapped channel's id, together with the existing lists and the selection state, on to
 * newList.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

internal class NewListAction(
    private val ch: Item,
    private val ctx: Context,
    private val myLists: List<ChList>,
    private val sel: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        newList(ctx, myLists, sel, ch.id)
    }
}
