/*
 * When invoked, passes the context and the sport's key to SportHubFavs.toggleSport.
 */
package com.gallera.stream

import android.content.Context

internal class ToggleSportAction(
    private val ctx: Context,
    private val sport: SportData.Sport,
) : () -> Unit {
    override fun invoke() {
        SportHubFavs.toggleSport(ctx, sport.key)
    }
}
