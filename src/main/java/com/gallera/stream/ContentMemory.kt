package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester

/**
 * Merkt sich den zuletzt fokussierten Inhalt für die Rückkehr. Wirft requestFocus
 * (z.B. weil der Requester nicht mehr in der Komposition hängt), liefert [restore] false.
 */
object ContentMemory {
    var last: FocusRequester? = null
    fun restore(): Boolean {
        val f = last ?: return false
        return runCatching { f.requestFocus() }.getOrDefault(false)
    }
}
