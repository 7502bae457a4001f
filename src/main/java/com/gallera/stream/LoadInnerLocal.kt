package com.gallera.stream

import android.content.Context

/** Laedt die Playlist von [u] aus dem lokalen Speicher. */
internal suspend fun PlaylistStore.loadInnerLocal(
    c: Context, u: String, skipNetworkWhenCached: Boolean, ask: Boolean,
): PlaylistStore.Local? =
    fromLocal(c, u, skipNetworkWhenCached, ask)
