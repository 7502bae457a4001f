/*
 * Loads finalUrl through PlaylistStore, calling onDone only when load returns true.
 */
package com.gallera.stream

import android.content.Context

private suspend fun loadPlaylistAndFinish(context: Context, finalUrl: String, onDone: () -> Unit) {
    if (PlaylistStore.load(context, finalUrl, true)) onDone()
}
