package com.gallera.stream

/** One episode of a series; [variants] holds the alternative files of the same episode. */
data class Episode(
    val season: Int,
    val num: Int,
    val title: String,
    val url: String,
    val variants: List<Variant> = emptyList(),
    val quality: String? = null,
)
