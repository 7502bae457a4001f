package com.gallera.stream

/**
 * Canlı listeyi önceden işler: tür ayrımı, ayarlıysa paketleme ve spor
 * önhazırlığı. Her adımın hatası yutulur.
 */
internal suspend fun prewarmLive(live: List<Item>) {
    // Each step has its own runCatching, so one failure never skips the later steps.
    runCatching { LiveGenre.split(live) }
    if (General.bundleLive) runCatching { LiveBundleLogic.bundle(live) }
    runCatching { SportWatch.prewarm(live) }
}
