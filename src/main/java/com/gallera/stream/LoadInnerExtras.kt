package com.gallera.stream

import android.content.Context

import java.util.concurrent.CancellationException

/** Laedt die Zusatzinhalte nach und liefert das Ergebnis als [Result].
 * Ein Abbruch wird nicht eingepackt, sondern weitergeworfen. */
private suspend fun PlaylistStore.loadInnerExtras(c: Context): Result<Unit> = runCatching {
    // runCatching also catches cancellation, so onFailure rethrows it to keep cancellation
    // working.
    loadExtras(c, false)
}.onFailure { if (it is CancellationException) throw it }
