package com.gallera.stream

/** Merkt sich den Hub-Zustand: Seitenstapel, Tab, Sportart und Tag. */
object HubMemory {
    /**
     * Set by HubCtx.play just before the navigation stack is cleared.
     */
    var keep: List<HubPage> = emptyList()
    var tab = 0; var sport: String? = null; var day = 0
}
