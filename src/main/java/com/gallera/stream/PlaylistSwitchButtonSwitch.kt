/*
 * Suspending wrapper that passes index i to PlaylistStore.switchTo.
 */
package com.gallera.stream

import android.content.Context

suspend fun playlistSwitchButtonSwitch(context: Context, i: Int) {
    com.gallera.stream.PlaylistStore.switchTo(context, i)
}
