/*
 * Hands pl.url to PlaylistStore.load, always with the third argument false.
 */
package com.gallera.stream

import android.content.Context

private suspend fun loadFromPlaylist(context: Context, pl: PL) { PlaylistStore.load(context, pl.url, false) }
