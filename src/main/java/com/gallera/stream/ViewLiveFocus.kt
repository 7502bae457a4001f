package com.gallera.stream

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.delay

/** Kurz warten, dann den Fokus zum nächsten Element verschieben; Fehler werden ignoriert. */
suspend fun moveFocusNextDelayed(fm: FocusManager) {
    // Waits a fixed 250 ms first. If the calling scope is cancelled during the delay, focus is
    // never moved.
    delay(250)
    runCatching { fm.moveFocus(FocusDirection.Next) }
}
