/*
 * Opens a picked item after recording the list and selection in ZapContext and saving the
 * selection through LiveMemory, in that order.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

internal class OpenItemAction(
    private val list: List<Item>,
    private val ctx: Context,
    private val onOpen: (Item) -> Unit,
    private val sel: MutableState<String>,
) : (Item) -> Unit {
    override fun invoke(v: Item) {
        ZapContext.list = list
        ZapContext.key = sel.value
        LiveMemory.setSel(ctx, sel.value)
        onOpen(v)
    }
}
