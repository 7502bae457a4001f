package com.gallera.stream

import android.content.Context

/** Lädt die Playlist zu [u] neu. */
suspend fun reloadPlaylist(ctx: Context, u: String) {
    // Suspends until PlaylistStore.load returns, so callers need a coroutine.
    PlaylistStore.load(ctx, u, false)
}
