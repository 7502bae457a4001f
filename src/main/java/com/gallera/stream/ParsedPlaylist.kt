/*
 * Bundles parsed items and EPG URLs; the three optional maps default to empty when omitted.
 */
package com.gallera.stream

class ParsedPlaylist(
    val items: List<Item>,
    val epgUrls: List<String>,
    val counts: Map<String, Int> = emptyMap(),
    val bytes: Map<String, Long> = emptyMap(),
    val catchup: Map<String, CatchupInfo> = emptyMap(),
)
