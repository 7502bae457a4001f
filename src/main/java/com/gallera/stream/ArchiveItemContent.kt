/*
 * Builds one row of a lazy channel list. It compares each item's id with the current channel's id.
 * Both focus requesters go only on the matching row, and every row gets a remembered key handler.
 * It then hands the live flag, the modifier, the channel and day select actions and the row
 * content to ArchiveRow.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent

private class ArchiveItemContent(
private val items: List<Item>,
private val ch: Item?,
private val chSel: FocusRequester,
private val focus: FocusRequester,
private val onClose: () -> Unit,
private val daySel: FocusRequester,
private val selCh: MutableState<Item?>,
private val autoDone: MutableState<Boolean>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val c = items[index]
        val chLive = c.id == ch?.id
        val modifier = Modifier
            .then(
                if (chLive) {
                    // Only the live row carries chSel and focus, so requesting either moves focus
                    // to the current channel's row.
                    Modifier
                        .focusRequester(chSel)
                        .focusRequester(focus)
                } else Modifier
            )
            .onPreviewKeyEvent(
                remember(onClose, scope) {
                    // Remembered per onClose and scope, so the handler is rebuilt only when one of
                    // them changes.
                    ArchiveKeyHandler(onClose, scope, daySel)
                }
            )
        ArchiveRow(
            chLive,
            modifier,
            remember(c) { ChannelSelectAction(c, selCh, autoDone) },
            remember(scope) { DaySelectAction(scope, daySel) },
            ArchiveRowContent(c, chLive)
        )
    }
}
