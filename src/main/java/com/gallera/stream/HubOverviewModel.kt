package com.gallera.stream

/**
 * Reines Datenmodell der Sportübersicht.
 */
class HubOverviewModel(
    val games: List<SportData.Game>,
    val liveMine: List<SportData.Game>,
    val upcoming: List<SportData.Game>,
    val finals: List<SportData.Game>,
    val top: SportData.Game?,
    val withCh: kotlin.collections.Set<String>,
    val popular: List<SportData.League>,
    val newsLeagues: List<SportData.League>,
    val counts: kotlin.collections.Map<String, Int>
)
