/*
 * Loads url through PlaylistStore and calls onDone only when load returns true.
 */
package com.gallera.stream

import android.content.Context

private suspend fun loadPlaylistFromReceiver(context: Context, url: String, onDone: () -> Unit) {
    if (PlaylistStore.load(context, url, true)) onDone()
}
