package com.gallera.stream

import android.content.Context

/** Laedt die Zusatzinhalte nach, ohne den Ladevorgang abzuschliessen. */
suspend fun PlaylistStore.applyMultiExtras(c: Context) {
    // Passing false leaves loading unfinished, unlike the final call with true.
    loadExtras(c, false)
}
