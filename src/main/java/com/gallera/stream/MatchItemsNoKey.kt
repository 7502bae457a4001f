package com.gallera.stream

/** Default content type for the match list: none. */
object MatchItemsNoKey : (SportData.Game) -> Any? { override fun invoke(item: SportData.Game): Any? = null }
