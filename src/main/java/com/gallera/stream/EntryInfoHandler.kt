/*
 * Stores the entry and its channel ch into the two info states, so readers see the entry paired
 * with the channel it came from.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

class EntryInfoHandler(
    private val ch: Item,
    private val infoEState: MutableState<EpgEntry?>,
    private val infoItemState: MutableState<Item?>
) : (EpgEntry) -> Unit {
    override fun invoke(entry: EpgEntry) {
        var infoE by infoEState
        infoE = entry
        var infoItem by infoItemState
        infoItem = ch
    }
}
