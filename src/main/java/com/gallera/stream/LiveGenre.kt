/*
 * Sorts live items into genre buckets purely by content: each genre's regex is tested against the
 * item's group and title, except sport, which is decided by SportLogic.isSportChannel. split
 * remembers the result for the last list instance it saw, and compute walks ALL in declaration
 * order. The returned map therefore keeps that order and leaves out genres with no hits. One item
 * can appear under several genres.
 */
package com.gallera.stream

import kotlin.text.Regex
import kotlin.text.RegexOption

/* Live-Rubriken: werden rein inhaltlich aus Gruppe+Titel erkannt. */
object LiveGenre {
    class Genre(val key: String, val label: String, val re: Regex?)

    private fun rx(p: String) = Regex(p, RegexOption.IGNORE_CASE)

    /* Sport wird über isSportChannel erkannt und hat daher keinen Regex. */
    val ALL = listOf(
        Genre("GEN:sport", "Sport", null),
        Genre("GEN:movies", "Filme", rx("\\b(films?|movies?|cinema\\w*|kino|cine\\w*|sinema\\w*|filmovi|premiere|cinemax|hbo|serien|series|serije|dizi)\\b")),
        Genre("GEN:doku", "Dokumentationen", rx("documentar\\w*|\\bdoku\\w*|discovery|nat\\s?geo|national\\s?geographic|\\bhistory\\b|animal\\s?planet|\\bdmax\\b|nautilus|explore|\\bscience\\b|dokumentar\\w*")),
        Genre("GEN:kids", "Kinder", rx("\\bkids?\\b|kinder|children|cartoon\\w*|\\bnick\\w*|disney|junior|\\bbaby\\w*|toon\\w*|boomerang|ragazzi|çocuk|djeca|dječji|\\bkika\\b|jetix|\\bpogo\\b")),
        Genre("GEN:news", "Nachrichten", rx("\\bnews\\b|nachrichten|\\bn-?tv\\b|\\bcnn\\b|euronews|al\\s?jazeera|tagesschau|\\bwelt\\b|haber|vijesti|noticias|\\bnotizie\\b|\\binfo(rmation)?\\b|\\brtl\\s?aktuell\\b")),
        Genre("GEN:music", "Musik", rx("\\bmusic\\w*|musik|\\bmtv\\b|\\bvh1\\b|\\bviva\\b|\\bklubbing\\b|\\bradio\\b|\\bmuzik\\w*"))
    )

    fun byKey(k: String): Genre? = ALL.firstOrNull { it.key == k }
    /**
     * Only the prefix is checked, so this is true even for a key that byKey cannot resolve.
     */
    fun isGenreKey(k: String) = k.startsWith("GEN:")

    /**
     * A hit in either field is enough, so an item whose group names one genre and whose title
     * names another is listed under both.
     */
    fun matches(g: Genre, i: Item): Boolean =
        if (g.re == null) SportLogic.isSportChannel(i)
        else g.re.containsMatchIn(i.group) || g.re.containsMatchIn(i.title)

    /* Das Ergebnis für die zuletzt übergebene Liste (gleiche Instanz) wird gemerkt und nicht
       ein zweites Mal gerechnet. */
    private var last: Pair<List<Item>, LinkedHashMap<String, List<Item>>>? = null
    fun split(live: List<Item>): LinkedHashMap<String, List<Item>> {
        // Reuse is by identity (===), so an equal but newly built list is computed again.
        synchronized(this) { last?.let { if (it.first === live) return it.second } }
        // The computation runs outside the lock, so two threads may both compute, and whichever
        // stores last is kept.
        val out = compute(live)
        synchronized(this) { last = live to out }
        return out
    }

    private fun compute(live: List<Item>): LinkedHashMap<String, List<Item>> {
        val out = LinkedHashMap<String, List<Item>>()
        for (g in ALL) {
            val l = live.filter { matches(g, it) }
            if (l.isNotEmpty()) out[g.key] = l
        }
        return out
    }
}
