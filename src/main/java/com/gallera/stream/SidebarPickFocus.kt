package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

import kotlinx.coroutines.delay

/** Nach der Tab-Wahl den Fokus in den Inhalt ziehen: ist der gewaehlte Tab aktiv, per
 *  FocusRequester, sonst ab dem 5. Versuch per moveFocus weg von der Sidebar-Position. */
suspend fun sidebarPickFocus(id: Int, focusIn: MutableState<Boolean>, fm: FocusManager, pos: Int) {
    // Waits 200 ms, then makes up to 14 tries 100 ms apart, about 1.6 s in all, and stops once
    // focusIn is false.
    delay(200)
    var n = 0
    while (focusIn.value && n < 14) {
        val req = id == ContentFocus.tab && runCatching { ContentFocus.req.requestFocus() }.getOrDefault(false)
        // Once the request succeeds, the pending focus tab is cleared.
        if (req) AppNav.focusTab = -1
        if (!req && n >= 4) runCatching {
            // Moves away from the sidebar: left for a right bar, down for a top bar, otherwise
            // right.
            fm.moveFocus(when (pos) { 1 -> FocusDirection.Left; 2 -> FocusDirection.Down; else -> FocusDirection.Right })
        }
        delay(100); n++
    }
}
