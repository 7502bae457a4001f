package com.gallera.stream

/**
 * score() picks the first positive, parseable value. IMDb "7,5" becomes 7.5. RT "83%" becomes 8.3
 * after dividing by 10, so it matches the 0–10 scale. Zero or unparseable values fall through to
 * the TMDB rating, which may itself be null.
 */
data class Meta(
    val tmdbId: Int,
    val isTv: Boolean,
    val poster: String?,
    val backdrop: String?,
    val overview: String?,
    val rating: Double?,
    val year: String?,
    val genres: List<String> = emptyList(),
    val runtime: Int? = null,          // minuten
    val trailerKey: String? = null,    // YouTube-key
    val imdbId: String? = null,        // tt-ID
    val imdbRating: String? = null,    // IMDb-Score als String
    val rtRating: String? = null,      // Rotten-Tomatoes-Score, z.B. "83%"
    val extended: Boolean = false,
    val genreIds: List<Int> = emptyList(), // TMDB-Genre-IDs
    val lang: String? = null,          // Originalsprache, z.B. "de"/"en"
    val votes: Int = 0,                // Anzahl TMDB-Bewertungen
    val countries: List<String> = emptyList(),
    val uiLang: String = "de",         // App-UI-Sprache
    val checked: Boolean = false,
    val matchV: Int = 2                // Version der Titelzuordnung (MetaRepo.MATCH_V); gespeichert als "v"
) {
    /** Bester verfügbarer Score (IMDb bevorzugt, sonst RT%, sonst TMDB). */
    fun score(): Double? =
        imdbRating?.replace(',', '.')?.toDoubleOrNull()?.takeIf { it > 0.0 }
            ?: rtRating?.trim()?.removeSuffix("%")?.toDoubleOrNull()?.takeIf { it > 0.0 }?.let { it / 10.0 }
            ?: rating
}
