/*
 * Holds browse filter, sort and focus values as Compose snapshot state that recomposes readers on
 * change, plus unobserved cached results.
 */
package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.ranges.coerceIn

class BrowseState(val req: BrowseReq) {
    /**
     * The request's sort is clamped, so a sort of 12 starts at 8.
     */
    var sort by mutableIntStateOf(req.sort.coerceIn(0, 8))
    var minRi by mutableIntStateOf(0)
    var year by mutableStateOf("Alle")
    var genre by mutableStateOf<String?>(null)
    var country by mutableStateOf<String?>(null)
    var lang by mutableStateOf<String?>(null)
    var source by mutableIntStateOf(-1)
    var focused by mutableIntStateOf(0)
    var ver by mutableIntStateOf(Classifier.version)
    /**
     * These are plain fields, so updating these caches triggers no recomposition.
     */
    internal var lastKey: BrowseKey? = null
    internal var lastList: List<Item>? = null
    internal var lastFacets: Pair<Int, Facets>? = null
    internal var langInit = false
}
