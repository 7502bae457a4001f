/*
 * Gives every audio row a null content type, after indexing items so an out-of-range index throws.
 */
package com.gallera.stream

private class TracksPanelAudioContentType(
    private val items: List<TrackOpt>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
