/*
 * Turns a Meta's numeric genre IDs into display names, handling the animation ID first and
 * separately from the lookup table.
 */
package com.gallera.stream

/**
 * Genre-Namen aus den Genre-IDs ([Meta.genreIds]) + Anime-Sonderregel.
 */
object Genres {
    /**
     * Several IDs share one name, e.g. 10759 and 28 both give Action.
     */
    private val NAMES = mapOf(
        28 to "Action", 12 to "Abenteuer", 35 to "Komödie", 80 to "Krimi",
        99 to "Dokumentation", 18 to "Drama", 10751 to "Familie", 14 to "Fantasy",
        36 to "Historie", 27 to "Horror", 10402 to "Musik", 9648 to "Mystery",
        10749 to "Romantik", 878 to "Sci-Fi", 53 to "Thriller", 10752 to "Krieg",
        37 to "Western",
        10759 to "Action", 10762 to "Kinder", 10763 to "Nachrichten",
        10764 to "Reality", 10765 to "Sci-Fi", 10766 to "Soap", 10767 to "Talk",
        10768 to "Krieg"
    )

    /** 16 = Animation; mit Sprache "ja" → "Anime" statt "Animation". */
    fun categoriesOf(m: Meta): List<String> {
        val out = mutableListOf<String>()
        val animated = 16 in m.genreIds
        // Animation always comes first; ID 16 with lang ja becomes Anime.
        if (animated) out += if (m.lang == "ja") "Anime" else "Animation"
        for (id in m.genreIds) {
            if (id == 16) continue
            val n = NAMES[id] ?: continue
            // Skips names already added, so IDs 28 and 10759 together yield Action once.
            if (n !in out) out += n
        }
        return out
    }
}
