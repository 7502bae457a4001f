/*
 * Renders one row of the archive day list for the date at a given index in items. The row whose
 * date equals day is marked selected and carries the daySel focus requester, and every row gets a
 * key handler built from chSel and progFirst. Selecting a row stores its date in selDayState, and
 * its play action moves focus to progFirst. DayRowContent draws the date with a label under it.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

/** Row content for one day in the archive's day list. */
private class ArchiveDayItemContent(
    private val items: List<String>,
    private val day: String,
    private val daySel: FocusRequester,
    private val selDayState: MutableState<String>,
    private val chSel: FocusRequester,
    private val progFirst: FocusRequester,
    private val today: String,
    private val yesterday: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            val d = items[index]
            // Exact string match against day; if no item equals day, no row here is selected or
            // registers daySel.
            val sel = d == day
            // Only the selected row registers daySel, so focus requests on it land on that row;
            // the key handler is remembered per item scope.
            val dayMod = Modifier.let { m -> if (sel) m.focusRequester(daySel) else m }
                .onPreviewKeyEvent(remember(this@with) { DayKeyHandler(this@with, chSel, progFirst) })

            // onSelect is remembered by selDayState and the date, so a new action is built only
            // when either changes.
            ArchiveRow(
                selected = sel,
                modifier = dayMod,
                onSelect = remember(selDayState, d) { SelectDayAction(d, selDayState) },
                onPlay = remember(this@with) { DayProgressAction(this@with, progFirst) },
                content = { DayRowContent(d, sel, today, yesterday)(this) }
            )
        }
    }
}

private class DayProgressAction(private val scope: LazyItemScope, private val progFirst: FocusRequester) : () -> Unit {
    override fun invoke() {
        try {
            // requestFocus can throw when progFirst is attached to no node, as when no program row
            // is the target; the exception is dropped and the key press does nothing.
            progFirst.requestFocus()
        } catch (_: Exception) {
        }
    }
}

private class DayRowContent(
    private val d: String,
    private val sel: Boolean,
    private val today: String,
    private val yesterday: String
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        with(scope) {
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(0.dp)) {
                Text(d,
                    color = if (sel) {
                        Color(0xFF00FF7A)
                    } else {
                        Color.White
                    },
                    style = androidx.tv.material3.MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    when {
                        // today is checked first, so a date equal to both reads Today; any other
                        // date gets an empty label.
                        d == today -> "Today"
                        d == yesterday -> "Yesterday"
                        else -> ""
                    },
                    color = Color(0xCCFFFFFF),
                    style = androidx.tv.material3.MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
