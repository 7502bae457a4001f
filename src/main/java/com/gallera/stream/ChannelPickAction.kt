/*
 * Reports a picked channel, preferring onPickIn with the shown list; onPick runs only when
 * onPickIn is null.
 */
package com.gallera.stream

class ChannelPickAction(
    private val onPickIn: ((Item, List<Item>) -> Unit)?,
    private val ch: Item,
    private val shown: List<Item>,
    private val onPick: (Item) -> Unit
) : () -> Unit {
    override fun invoke() {
        onPickIn?.invoke(ch, shown) ?: onPick(ch)
    }
}
