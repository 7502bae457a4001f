package com.gallera.stream

/**
 * tmdbId, season and episode default to 0; note and archive to null.
 */
data class PlayReq(
    val title: String,
    val url: String,
    val itemId: String,
    val live: Boolean,
    val startMs: Long,
    val tmdbId: Int = 0,
    val season: Int = 0,
    val episode: Int = 0,
    /** Other variants of the same item; empty when there are none. */
    val alts: List<Variant> = emptyList(),
    val note: String? = null,
    val archive: ArchiveRef? = null,
)
