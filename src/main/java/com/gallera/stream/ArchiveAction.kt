/*
 * Binds channel ch into onArchive, yielding a callback that takes only the guide entry.
 */
package com.gallera.stream

class ArchiveAction(
    private val onArchive: (Item, EpgEntry) -> Unit,
    private val ch: Item
) : (EpgEntry) -> Unit {
    override fun invoke(e: EpgEntry) {
        onArchive(ch, e)
    }
}
