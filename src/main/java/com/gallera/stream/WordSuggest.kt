package com.gallera.stream

/**
 * Wort-Vorschläge fürs Suchfeld: nur Wörter aus bekannten Titeln, nach Häufigkeit sortiert.
 */
class WordSuggest(items: List<Item>) {
    private val words: Array<String>
    private val counts: IntArray

    init {
        val freq = HashMap<String, Int>()
        val split = Regex("[^\\p{L}\\p{N}]+")
        for (item in items) for (w in item.title.lowercase().split(split)) {
            // Skips words shorter than 3 characters or made only of digits. For example, "2019" is
            // dropped but "s01" is kept.
            if (w.length < 3 || w.all { c -> c.isDigit() }) continue
            freq[w] = (freq[w] ?: 0) + 1
        }
        val sorted = freq.keys.sorted()
        words = sorted.toTypedArray()
        counts = IntArray(sorted.size) { freq[sorted[it]] ?: 0 }
    }

    fun suggest(prefix: String, n: Int = 6): List<String> {
        val p = prefix.lowercase()
        // A prefix under 2 characters gives no suggestions.
        if (p.length < 2) return emptyList()
        // Binäre Suche in der sortierten Liste
        var lo = 0; var hi = words.size
        // Finds the first index whose word is >= p. All words starting with p follow from there in
        // one run.
        while (lo < hi) { val mid = (lo + hi) ushr 1; if (words[mid] < p) lo = mid + 1 else hi = mid }
        val found = ArrayList<Int>()
        var i = lo
        // The exact word already typed is not offered again.
        while (i < words.size && words[i].startsWith(p)) { if (words[i] != p) found.add(i); i++ }
        return found.sortedByDescending { counts[it] }.take(n).map { words[it] }
    }

    companion object {
        /** Ersetzt das letzte Wort der Eingabe durch den Vorschlag plus Leerzeichen, höchstens 60 Zeichen */
        fun apply(query: String, word: String): String {
            val cut = query.trimEnd().lastIndexOf(' ')
            val head = if (cut >= 0) query.substring(0, cut + 1) else ""
            // take(60) can cut off the trailing space or part of the word.
            return "$head$word ".take(60)
        }

        /** Das Wort, das gerade getippt wird */
        fun lastWord(query: String): String =
            if (query.endsWith(" ")) "" else query.substringAfterLast(' ')
    }
}
