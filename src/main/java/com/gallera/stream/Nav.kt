package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

/** ID des Elements, dessen Fokus [restoreFocus] beim Zurückkehren wiederherstellt. */
object LastFocus {
    var pending: String? = null
}

@Composable
fun Modifier.trackFocus(): Modifier {
    val fr = remember { FocusRequester() }
    // Clear only if the last focused element is still this one, so a requester that took focus
    // later stays remembered.
    DisposableEffect(Unit) { onDispose { if (ContentMemory.last === fr) ContentMemory.last = null } }
    return this.focusRequester(fr)
        .onFocusChanged { if (it.isFocused) ContentMemory.last = fr }
}

@Composable
fun Modifier.trackFocus(fr: FocusRequester): Modifier {
    DisposableEffect(fr) { onDispose { if (ContentMemory.last === fr) ContentMemory.last = null } }
    return this.focusRequester(fr).onFocusChanged { if (it.isFocused) ContentMemory.last = fr }
}

/**
 * Stellt beim Zurueckkehren in eine Ansicht den Fokus genau auf das zuletzt
 * gewaehlte Element wieder her. Greift nur, wenn [id] der in
 * [LastFocus.pending] gemerkten ID entspricht.
 */
@Composable
fun Modifier.restoreFocus(id: String): Modifier {
    val fr = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        if (LastFocus.pending == id) {
            kotlinx.coroutines.delay(150)
            // If the requester is not attached yet, runCatching swallows the failure from
            // requestFocus.
            runCatching { fr.requestFocus() }
            // Pending is cleared even when the request failed, so a restore is tried only once.
            LastFocus.pending = null
        }
    }
    return this.focusRequester(fr)
}
