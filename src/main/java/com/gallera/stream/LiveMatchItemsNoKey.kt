package com.gallera.stream

/** Default content type for the live match list: none. */
object LiveMatchItemsNoKey : (SportData.Game) -> Any? { override fun invoke(item: SportData.Game): Any? = null }
