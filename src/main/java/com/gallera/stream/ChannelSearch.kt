package com.gallera.stream

import java.text.Normalizer
import java.util.concurrent.ConcurrentHashMap

/**
 * Reine Kanal-Suche (Live-TV), lokal auf der übergebenen Senderliste:
 * - Normalisieren: Kleinschreibung, Akzente weg ("süper"→"super").
 * - Mehrwort, UND-verknüpft: jedes Teilwort muss im Sendernamen (oder in der Gruppe) stehen.
 * - Rangfolge: kompletter Ausdruck am Namensanfang, dann am Wortanfang, dann irgendwo, dann nur über die Gruppe.
 * - Deckelt die Trefferzahl.
 */
object ChannelSearch {
    //  Akzententferner
    private val MARKS = Regex("\\p{InCombiningDiacriticalMarks}+")
    private val NONWORD = Regex("[^\\p{L}\\p{N}]+")

    /** Upper bound on returned matches. */
    const val MAX_RESULTS = 300

    //  Gedächtnis der Namensnormalisierung, wird bei Überlauf geleert.
    private val normCache = ConcurrentHashMap<String, String>()

    fun norm(t: String): String {
        normCache[t]?.let { return it }
        val n = normNow(t)
        if (normCache.size > 200000) normCache.clear()
        normCache[t] = n
        return n
    }

    private fun normNow(t: String): String {
        val s = t.lowercase()
        val folded = Normalizer.normalize(s, Normalizer.Form.NFD)   // "süper" → s + Combining-Umlaut
            .replace(MARKS, "")
            .replace("ß", "ss")
        return NONWORD.replace(folded, " ").trim()
    }

    fun filter(channels: List<Item>, query: String): List<Item> {
        val q = norm(query)
        if (q.isEmpty()) return emptyList()
        val parts = q.split(' ').filter { it.isNotEmpty() }
        return channels
            .map { c ->
                val n = norm(c.title)
                //  Treffer-Stufe: 0 = Name beginnt mit dem Ausdruck, 1 = an Wortgrenze, 2 = irgendwo, 3 = auch über die Gruppe.
                val tier = when {
                    parts.all { it in n } -> if (n.startsWith(q)) 0 else if (" $q" in n) 1 else 2
                    parts.all { it in n || it in norm(c.group) } -> 3
                    else -> return@map null
                }
                tier to c
            }
            .filterNotNull()
            //  Nach Stufe, dann kürzerer Titel zuerst.
            .sortedWith(compareBy({ it.first }, { it.second.title.length }))
            .take(MAX_RESULTS)
            .map { it.second }
    }
}
