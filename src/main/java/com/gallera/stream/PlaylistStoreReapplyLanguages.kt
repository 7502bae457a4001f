package com.gallera.stream

import android.content.Context
import kotlinx.coroutines.CancellationException

/** Reloads the extras without forcing; failures are returned, cancellation is rethrown. */
suspend fun reapplyLanguages(c: Context): Result<Unit> = runCatching<Unit> {
    // runCatching would otherwise turn coroutine cancellation into an ordinary failure.
    PlaylistStore.loadExtras(c, force = false)
}.onFailure { if (it is CancellationException) throw it }
