package com.gallera.stream

/**
 * Klíč kombinace řazení a filtrů prohlížeče.
 */
data class BrowseKey(val sort: Int, val minRi: Int, val year: String, val genre: String?, val country: String?, val ver: Int, val source: Int = -1, val lang: String? = null)
