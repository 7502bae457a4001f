/*
 * Loads a league's games for the day that lies d days from today in the configured zone.
 */
package com.gallera.stream

internal class LeagueCenterGamesFetch(
    private val league: SportData.League,
    private val d: Int,
) {
    suspend operator fun invoke(): List<SportData.Game> {
        val ymd = SportData.ymd(d, General.zone())
        // Today (d = 0) gets a shorter ttl than other days, so its games refresh more often.
        val ttl = if (d == 0) 40_000L else 300_000L
        return SportData.fetch(league, ymd, ttl)
    }
}
