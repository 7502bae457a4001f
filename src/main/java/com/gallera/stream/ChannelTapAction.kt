/*
 * Runs when a channel row is tapped. While a list is being edited, the tap adds or removes the
 * channel and shows a toast. Under the REC selection it plays the channel directly. Otherwise it
 * records the current list and selection for zapping, stores the selection and opens the channel.
 */
package com.gallera.stream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class ChannelTapAction(
    private val addList: ChList?,
    private val ch: Item,
    private val ctx: Context,
    private val onPlayNow: (Item) -> Unit,
    private val list: List<Item>,
    private val onOpen: (Item) -> Unit,
    private val sel: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // While editing a list, a tap toggles the channel's membership.
        if (addList != null) {
            // Membership is read from the list snapshot passed in, and this one flag picks both
            // the store call and the toast text.
            val adding = ch.id !in addList.ids
            if (adding) {
                ChannelLists.add(
                    ctx,
                    addList.id,
                    ch.id,
                )
            } else {
                ChannelLists.remove(
                    ctx,
                    addList.id,
                    ch.id,
                )
            }

            val prefix = if (adding) "Hinzugefügt: " else "Entfernt: "
            Toast
                .makeText(
                    ctx,
                    Lang.tr(prefix) + ch.title,
                    Toast.LENGTH_SHORT,
                ).show()
            return
        }

        // REC skips ZapContext and LiveMemory, so the earlier zap list and stored selection stay
        // as they were.
        if (sel.value == "REC") {
            onPlayNow(ch)
            return
        }

        // ZapContext is filled before onOpen so that the opened channel can see this list and key.
        ZapContext.list = list
        ZapContext.key = sel.value
        LiveMemory.setSel(ctx, sel.value)
        onOpen(ch)
    }
}
