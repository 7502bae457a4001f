/*
 * Suspending wrapper that hands index pi to PlaylistStore.switchTo.
 */
package com.gallera.stream

import android.content.Context

suspend fun areaPlaylistPillSwitch(context: Context, pi: Int) {
    PlaylistStore.switchTo(context, pi)
}
