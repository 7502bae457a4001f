/*
 * Builds each subtitle lazy-list key by passing the index and its item to key.
 */
package com.gallera.stream

private class TracksPanelSubsKey(
    private val key: (Int, TrackOpt) -> Any,
    private val items: List<TrackOpt>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
