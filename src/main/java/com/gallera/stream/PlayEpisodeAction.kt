/*
 * Starts playback of variant.url from position 0 with a title like "Show S2E5" for season 2,
 * episode 5.
 */
package com.gallera.stream

internal class PlayEpisodeAction(
    private val onPlay: (String, String, Long) -> Unit,
    private val variant: Variant,
    private val item: Item,
    private val ep: Episode,
) : () -> Unit {
    override fun invoke() {
        onPlay(variant.url, item.title + " S" + ep.season + "E" + ep.num, 0L)
    }
}
