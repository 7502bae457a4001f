/*
 * Passes the URL straight to PlaylistStore.load with the third argument false.
 */
package com.gallera.stream

import android.content.Context

private suspend fun loadFromUrl(context: Context, url: String) { PlaylistStore.load(context, url, false) }
