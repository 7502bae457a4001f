package com.gallera.stream

import java.util.concurrent.ConcurrentHashMap

/** Qualitäts-Bundles: Sender in verschiedenen Auflösungen desselben Programms (z. B. „Film | Inception | DE UHD", „… DE FHD", „DE HD") werden auf EINE Karte verdichtet; die höchste Auflösung gewinnt, die anderen werden als Varianten durchgeschaltet. */
object LiveBundleLogic {

    /** Qualitäts-Tokens, die aus dem Anzeigenamen geschnitten werden, damit die UHD/FHD/HD-Sender denselben Namens-Schlüssel bekommen. Wort-Grenzen (keine Buchstaben/Ziffern drumherum), damit Wörter, die „hd« o. Ä. enthalten, NICHT verstümmelt werden. */
    private val QUALITY = Regex("(?i)(?<![\\p{L}0-9])(8k|4k|uhd|fhd|full\\s?hd|hevc|h\\.?26[45]|raw|sd|hd|\\d{3,4}\\s?p|\\d{2}\\s?fps)(?![\\p{L}0-9])")

    /* Ländercode-Präfix am Namensanfang («[DE]«, «(GER)«, «DEU|«, «DE: «). */
    private val PREFIX = Regex("^\\s*[\\[(|]?\\s*[A-Za-z]{2,4}\\s*[\\])|]\\s*|^\\s*[A-Za-z]{2,4}\\s*[:]\\s+")

    private val SEPARATORS = Regex("[^\\p{L}0-9]+")

    /* Der normalisierte Basisname eines Titels ändert sich nie → Memoisierung
       (bei mehr als 200 000 Einträgen wird der Cache geleert). */
    private val baseCache = ConcurrentHashMap<String, String>()

    /**
     * Two threads may compute the same title at once. The result is deterministic, so the later
     * put only overwrites an equal value. Past 200 000 entries the whole cache is dropped before
     * the new entry is stored.
     */
    fun baseName(title: String): String = baseCache[title] ?: baseNameNow(title).also {
        if (baseCache.size > 200_000) baseCache.clear()
        baseCache[title] = it
    }

    private fun baseNameNow(title: String): String {
        var s = LangTagLogic.stripDashTag(title)
        // If the prefix spans the whole title, the title is kept unchanged so the base name
        // doesn't become empty.
        s = PREFIX.find(s)?.let { m ->
            if (m.range.last + 1 < s.length) s.substring(m.range.last + 1) else s
        } ?: s
        // Tokens become spaces so neighbouring words don't fuse. For example, "DE: Inception HD"
        // becomes "Inception HD", then "inception".
        s = QUALITY.replace(s, " ").lowercase()
        s = SEPARATORS.replace(s, " ").trim()
        return s
    }

    /* Ränge mit Wort-Grenzen; höchste Rangzahl = höchste Auflösung, ohne Angabe 3. */
    private val R8K = Regex("(?<![\\p{L}0-9])(8k|4320p?)(?![\\p{L}0-9])")
    private val R4K = Regex("(?<![\\p{L}0-9])(4k|uhd|2160p?)(?![\\p{L}0-9])")
    private val RFHD = Regex("(?<![\\p{L}0-9])(fhd|full\\s?hd|1080p?)(?![\\p{L}0-9])")
    private val RHD = Regex("(?<![\\p{L}0-9])(hd|720p?)(?![\\p{L}0-9])")
    private val RSD = Regex("(?<![\\p{L}0-9])(sd|480p?|576p?)(?![\\p{L}0-9])")
    /**
     * The order of checks matters. "full hd" also matches RHD, so RFHD must come first to rank 5.
     * An untagged title ranks 3, between SD and HD.
     */
    fun rank(title: String, quality: String?): Int {
        val q = ("$title ${quality ?: ""}").lowercase()
        return when {
            R8K.containsMatchIn(q) -> 8
            R4K.containsMatchIn(q) -> 7
            RFHD.containsMatchIn(q) -> 5
            RHD.containsMatchIn(q) -> 4
            RSD.containsMatchIn(q) -> 2
            else -> 3
        }
    }

    class Result(val list: List<Item>, val variants: Map<String, List<Item>>)

    /* Kleiner Identitäts-Cache für große Listen (mehr als 300 Einträge), höchstens 6 Ergebnisse,
       das neueste vorne. */
    private val cache = ArrayList<Pair<List<Item>, Result>>()

    @Synchronized
    fun bundle(items: List<Item>): Result {
        /**
         * The cache is matched by reference, so only the same list instance hits. Lists of 300
         * items or fewer are never stored.
         */
        for ((k, v) in cache) if (k === items) return v
        val r = bundleNow(items)
        if (items.size > 300) {
            cache.add(0, items to r)
            while (cache.size > 6) cache.removeAt(cache.size - 1)
        }
        return r
    }

    /** Gleiche Sender (gleicher Basisname + gleiche Sprache) zusammenlegen; Titel ohne Basisnamen bleiben je ID einzeln. */
    private fun bundleNow(items: List<Item>): Result {
        val groups = LinkedHashMap<String, ArrayList<Item>>()
        for (it in items) {
            val bn = baseName(it.title)
            // Items without a base name are keyed by id so they never merge with each other. The
            // language part keeps same-named channels in different languages apart.
            val key = if (bn.isEmpty()) "id:${it.id}" else "$bn|${it.lang}"
            groups.getOrPut(key) { ArrayList() }.add(it)
        }
        val out = ArrayList<Item>(groups.size)
        val vars = HashMap<String, List<Item>>()
        for (g in groups.values) {
            if (g.size == 1) { out.add(g[0]); continue }
            // The sort is stable, so on equal rank the item seen first in the input wins.
            val sorted = g.sortedByDescending { rank(it.title, it.quality) }
            out.add(sorted[0])
            // Variants are keyed by the winner's id, and the list includes the winner first.
            vars[sorted[0].id] = sorted
        }
        return Result(out, vars)
    }
}
