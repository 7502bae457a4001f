package com.gallera.stream

// Movie/show reference identified by its TMDB id.
data class Ref(
    val tmdbId: Int,
    val isTv: Boolean,
    val title: String,
    val alt: String?,
    val year: String?,
    val poster: String?,
)
