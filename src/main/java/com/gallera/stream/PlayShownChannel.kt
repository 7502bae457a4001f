/*
 * Starts playback of one channel together with the list it was shown in.
 */
package com.gallera.stream

// [SportTab] channel onClick: { onPlay(c, chShown) }
internal class PlayShownChannel(
    private val onPlay: (Item, List<Item>) -> Unit,
    private val c: Item,
    private val chShown: List<Item>,
) : () -> Unit {
    override fun invoke() {
        onPlay(c, chShown)
    }
}
