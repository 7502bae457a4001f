/*
 * Renders one row of the archive program list for the entry at index. A row shows as selected when
 * it is the program now playing, and the row at target carries progFirst, the requester the day
 * list's play action focuses. Its play action passes the channel and entry to onPlay, while
 * selecting does nothing.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent

/** Row content for one program in the archive's program list. */
private class ArchiveEpgItemContent(
    private val items: List<EpgEntry>,
    private val playingStart: Long?,
    private val ch: Item?,
    private val current: Item?,
    private val target: Int,
    private val progFirst: FocusRequester,
    private val onPlay: (Item?, EpgEntry) -> Unit,
    private val daySel: FocusRequester
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            val e = items[index]
            // Needs matching start and channel: with playingStart 1000, an entry starting at 1000
            // on a ch whose id equals current's is playing. Two null channels also compare equal
            // here.
            val playing = playingStart != null &&
                e.start == playingStart &&
                ch?.id == current?.id
            val isTarget = index == target
            val rowMod = Modifier
                .then(if (isTarget) Modifier.focusRequester(progFirst) else Modifier)
                .onPreviewKeyEvent(remember(this@with) { EpgKeyHandler(this@with, daySel) })

            ArchiveRow(
                selected = playing,
                modifier = rowMod,
                onSelect = remember { EpgNoopAction },
                onPlay = remember(ch, onPlay, e) { EpgPlayAction(ch, onPlay, e) },
                content = EpgRowContent(e, playing)
            )
        }
    }
}

private val EpgNoopAction: () -> Unit = {}

private class EpgPlayAction(
    private val ch: Item?,
    private val onPlay: (Item?, EpgEntry) -> Unit,
    private val entry: EpgEntry
) : () -> Unit {
    override fun invoke() {
        onPlay(ch, entry)
    }
}
