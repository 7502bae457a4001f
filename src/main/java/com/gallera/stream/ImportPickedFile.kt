/*
 * Reads a picked file on the IO dispatcher into a playlist URL, loads it through PlaylistStore,
 * and calls onDone only when loading succeeds; a null URL sets an error instead.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importPickedFile(context: Context, onDone: () -> Unit, uri: Uri) {
    val playlistUrl = withContext(Dispatchers.IO) { ImportFiles.fromUri(context, uri) }
    if (playlistUrl == null) {
        PlaylistStore.setError("Das ist keine gültige M3U-Datei.")
        return
    }
    if (PlaylistStore.load(context, playlistUrl, true)) onDone()
}
