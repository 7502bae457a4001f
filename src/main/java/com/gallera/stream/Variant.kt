package com.gallera.stream

// One available alternate version of the current title (a different 1080p/4K file or
// audio dub from the SAME movie/episode).
data class Variant(
    val url: String,          // wrapped stream URL (loads like any other source)
    val label: String,        // short human label ("2160p H.265 · HINDI")
    val quality: String?,     // "2160p" / "1080p" ...
    val lang: String?,        // "HINDI" / "GERMAN" / null
)
