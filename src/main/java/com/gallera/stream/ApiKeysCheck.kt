/*
 * Checks the TMDB key and then the OMDB key: a blank key gives an empty status, otherwise
 * KeyCheck's returned text, or "Schlüssel gültig" when KeyCheck returns null.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

/** Prüft beide API-Keys und setzt einen deutschen Klartext-Status. */
suspend fun checkApiKeys(
    tmdb: MutableState<String>, tmdbStatus: MutableState<String>,
    omdb: MutableState<String>, omdbStatus: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    tmdbStatus.value = when {
        tmdb.value.isEmpty() -> ""
        else -> KeyCheck.tmdb(tmdb.value) ?: "Schlüssel gültig"
    }
    omdbStatus.value = when {
        omdb.value.isEmpty() -> ""
        else -> KeyCheck.omdb(omdb.value) ?: "Schlüssel gültig"
    }
    // busy is reset only after both checks have returned.
    busy.value = false
}
