package com.gallera.stream

/** Default content type for the league list: none. */
object LeagueItemsNoKey : (SportData.League) -> Any? { override fun invoke(item: SportData.League): Any? = null }
