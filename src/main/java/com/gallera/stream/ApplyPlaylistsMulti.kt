package com.gallera.stream

import android.content.Context

/** Wendet die Mehrfach-Playlist an. */
private suspend fun applyPlaylistsMulti(context: Context) { PlaylistStore.applyMulti(context) }
