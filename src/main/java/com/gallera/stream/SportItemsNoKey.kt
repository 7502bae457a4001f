package com.gallera.stream

/** Default content type for the sport list: none. */
object SportItemsNoKey : (SportData.Sport) -> Any? { override fun invoke(item: SportData.Sport): Any? = null }
