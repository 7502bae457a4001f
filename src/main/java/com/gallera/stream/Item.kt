package com.gallera.stream

data class Item(
    val id: String,
    val kind: Kind,
    val title: String,
    val year: Int?,
    val url: String,
    val logo: String?,
    val group: String,
    val episodes: List<Episode> = emptyList(),
    val quality: String? = null,
    val tvgId: String? = null,
    val lang: String = "?",
    val src: Int = 0
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; a copy recomputes mk itself.
     */
    private var mkCache: String? = null

    // Schluessel aus Art, Titel (klein geschrieben) und Jahr; einmal errechnet und dann festgehalten.
    val mk: String
        get() = mkCache ?: "${kind.name}|${title.lowercase()}|${year ?: 0}".also { mkCache = it }
}
