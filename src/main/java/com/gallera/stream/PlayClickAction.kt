/*
 * Click callback that calls onPlay with the channel and entry, and does nothing when ch is null.
 */
package com.gallera.stream

private class PlayClickAction(
private val ch: Item?,
private val onPlay: (Item, EpgEntry) -> Unit,
private val e: EpgEntry
) : () -> Unit {
    override fun invoke() {
        if (ch != null) {
            this.onPlay(ch, this.e)
        }
    }
}
