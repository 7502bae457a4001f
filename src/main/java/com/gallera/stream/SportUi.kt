/*
 * Turns game records into display text (status category, status label, score line, day-and-time
 * text) and parses team colours, and supplies hub-page helpers: a full-width dialog frame and an
 * effect that re-requests saved focus. statusText builds its label from the category that
 * statusKind returns.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay

/**
 * Name keywords are checked before state, so a game with state 1 whose statusName contains
 * "DELAYED" yields 3; unmatched games yield 0, for which statusText shows the start time.
 */
fun statusKind(g: SportData.Game): Int { // 1 live · 2 finished · 3 postponed · 4 cancelled
    if (g.statusName.contains("POSTPONED", true) || g.statusName.contains("DELAY", true)) return 3
    if (g.statusName.contains("CANCEL", true) || g.statusName.contains("ABANDON", true) || g.statusName.contains("FORFEIT", true)) return 4
    if (g.state == 1) return 1
    if (g.state == 2) return 2
    return 0
}
fun statusText(g: SportData.Game): String = when (statusKind(g)) {
    1 -> g.detail.ifBlank { g.clock }.ifBlank { "LIVE" }   // detail, else clock, else "LIVE"
    // A finished game's detail is shown only when kindOf is non-zero; otherwise the translated
    // fallback is used.
    2 -> if (g.detail.isNotBlank() && SportData.kindOf(g) != 0) g.detail else Lang.tr("Beendet")
    3 -> Lang.tr("Verschoben")
    4 -> Lang.tr("Abgesagt")
    else -> hhmm(g.start)
}
fun dayTime(sec: Long): String = if (sec <= 0L) "" else "${dayLabel(sec)} ${hhmm(sec)}"
/**
 * Any leading '#' is stripped before one is added, so "ff0000" and "#ff0000" parse alike;
 * unparsable hex yields null.
 */
fun teamColor(hex: String?): Color? = try { if (hex.isNullOrBlank()) null else Color(android.graphics.Color.parseColor("#${hex.removePrefix("#")}")) } catch (_: Exception) { null }
/** The score line (e.g. "2 – 0"); falls back to "vs" pre-match or when unknown. */
fun scoreLine(g: SportData.Game): String =
    if (g.state == 0 || (g.home.score == null && g.away.score == null)) "vs"
    else "${g.home.score ?: "–"} – ${g.away.score ?: "–"}"

@Composable
fun HubFocusRestore(nav: HubNav) {
    // Reruns each time restoreTick changes, waits 120 ms, then requests focus; a failing request
    // is ignored by runCatching.
    LaunchedEffect(nav.restoreTick) {
        val requester = nav.restore ?: return@LaunchedEffect
        delay(120)
        runCatching { requester.requestFocus() }
    }
}

/** Shared frame for the hub pages, shown in a full-width dialog. */
@Composable
fun HubPageFrame(title: String, sub: String, onBack: () -> Unit, first: FocusRequester, rawTitle: Boolean = true, content: @Composable ColumnScope.() -> Unit) {
    // Turning off the platform default width lets the dialog span the full width; dismissing it
    // calls onBack.
    Dialog(onDismissRequest = onBack, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        HubPageFrame(title, sub, rawTitle, first, onBack, content)
    }
}
