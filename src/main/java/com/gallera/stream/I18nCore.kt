package com.gallera.stream

import java.util.concurrent.ConcurrentHashMap

/**
 * Runtime string translation table, one column per entry in [CODES].
 *
 * Layers, fastest first:
 *  1. exact  — whole labels → one HashMap lookup
 *  2. pats   — parameterised sources with {n} / {#n} placeholders → re-emitted with the captured values
 *  Plus decoration, segment-split and "Label: value" fallbacks so mixed strings translate part-wise.
 */
object I18nCore {

    val CODES = listOf("de", "en", "tr", "bs", "hr", "sr", "es", "fr", "it", "nl")

    /** Native language names, one per entry in CODES. */
    val NATIVE = listOf("Deutsch", "English", "Türkçe", "Bosanski", "Hrvatski",
        "Srpski", "Español", "Français", "Italiano", "Nederlands")

    private val exact = HashMap<String, Array<String>>()

    /** de-Original → Übersetzungen (Zeilen, in die loadColumn einzelne Spalten einträgt). */
    private val byDe = HashMap<String, Array<String>>()

    private class Pat(val src: String, val re: Regex, val tr: Array<String>, val numeric: BooleanArray)
    private val pats = ArrayList<Pat>()

    // per-language translation cache
    private val memo = Array(CODES.size) { ConcurrentHashMap<String, String>() }

    /** Load / merge lines, one column per entry in CODES. Pattern sources use {n} / {#n}. */
    @Synchronized
    fun load(vararg blocks: String) {
        val cols = CODES.size
        for (block in blocks) for (raw in block.lineSequence()) {
            if (raw.isBlank() || raw.startsWith("#")) continue
            val c = raw.split('¦').map { it.trim().replace("\\n", "\n") }
            if (c.size < 2) continue
            val en = c.getOrElse(1) { "" }.ifEmpty { c[0] }
            val row = Array(cols) { i ->
                val cell = c.getOrElse(i) { "" }
                // missing columns fall back to English; columns 4 and 5 to column 3 first.
                when (i) {
                    0  -> c[0]                                     // de
                    1  -> en                                       // en
                    4, 5 -> cell.ifEmpty { c.getOrElse(3) { "" }.ifEmpty { en } }
                    else -> cell.ifEmpty { en }
                }
            }
            val k = row[0]
            if (PH.containsMatchIn(k)) {
                // parametrisch: {n} / {#n}
                val sb = StringBuilder("^")
                var last = 0
                val numerics = ArrayList<Boolean>()
                PH.findAll(k).forEach { m ->
                    sb.append(Regex.escape(k.substring(last, m.range.first)))
                    sb.append(if (m.groupValues[1] == "#") "(\\d+)" else "(.+?)")
                    numerics.add(m.groupValues[1] == "#")
                    last = m.range.last + 1
                }
                sb.append(Regex.escape(k.substring(last))).append("$")
                pats.removeAll { it.src == k }
                pats.add(Pat(k, Regex(sb.toString(), RegexOption.DOT_MATCHES_ALL),
                    row, numerics.toBooleanArray()))
            } else exact[k] = row
            byDe[k] = row
        }
        pats.sortByDescending { it.re.pattern.length }   // most specific wins
        memo.forEach { it.clear() }
    }

    /** Merge additional column [li] into rows whose DE (first column) matches. */
    @Synchronized
    fun loadColumn(li: Int, vararg blocks: String) {
        for (block in blocks) for (raw in block.lineSequence()) {
            if (raw.isBlank() || raw.startsWith("#")) continue
            val c = raw.split('¦').map { it.trim().replace("\\n", "\n") }
            if (c.size < 2 || c[1].isEmpty()) continue
            byDe[c[0]]?.let { it[li] = c[1] }
        }
        memo.forEach { it.clear() }
    }

    /** Anzahl geladener Einträge. */
    fun size(): Int = exact.size + pats.size

    fun translate(s: String, li: Int): String {
        if (li <= 0 || li >= CODES.size || s.isEmpty()) return s
        val cache = memo[li]
        cache[s]?.let { return it }
        val out = lookup(s, li, 0) ?: s
        if (cache.size > 6000) cache.clear()
        cache[s] = out
        return out
    }

    // ── lookup cascade ────────────────────────────────────────────────────
    private val PH = Regex("""\{(#?)(\d+)\}""")   // {n} / {#n} placeholders
    private val DECO = Regex("""^([^\p{L}\p{N}]*)(.*?)([^\p{L}\p{N}]*)$""")              // decoration prefix / core / suffix
    private val DOT = Regex("""\s+[·•|–—-]\s+""")               // segment separators

    private fun lookup(s: String, li: Int, depth: Int): String? {
        if (depth > 4) return null

        exact[s]?.let { return it[li] }

        // Preserve surrounding provider decorations while translating the core.
        DECO.matchEntire(s)?.let { m ->
            val pre = m.groupValues[1]; val mid = m.groupValues[2]; val suf = m.groupValues[3]
            if (mid.isNotEmpty() && (pre.isNotEmpty() || suf.isNotEmpty()) && mid != s) {
                lookup(mid, li, depth + 1)?.let { return pre + it + suf }
            }
        }

        // parameterised patterns: re-emit with the captured inner values
        for (p in pats) {
            val m = p.re.matchEntire(s) ?: continue
            var out = p.tr[li]
            val inner = m.groupValues.size - 1
            for (i in 0 until inner) {
                var nv = m.groupValues[i + 1]
                // {n} placeholders need translated inner phrases, {#n} placeholders are
                // numeric and inserted unchanged.
                if (i >= p.numeric.size || !p.numeric[i]) nv = lookup(nv, li, depth + 1) ?: nv
                out = out.replace("{$i}", nv).replace("{#$i}", nv)
            }
            return out
        }

        // segment split on separators
        val mm = DOT.findAll(s).toList()
        if (mm.isNotEmpty()) {
            var last = 0; val parts = ArrayList<String>()
            for (m in mm) { parts.add(s.substring(last, m.range.first)); last = m.range.last + 1 }
            parts.add(s.substring(last))
            var any = false
            val tr = parts.map { p ->
                val t = lookup(p, li, depth + 1); if (t != null) { any = true; t } else p
            }
            if (any) {
                val sb = StringBuilder(tr[0])
                for (i in mm.indices) { sb.append(mm[i].value); sb.append(tr[i + 1]) }
                return sb.toString()
            }
        }

        // "Label: value" split
        val ci = s.indexOf(": ")
        if (ci > 0) {
            val l = lookup(s.substring(0, ci), li, depth + 1)
            val r = lookup(s.substring(ci + 2), li, depth + 1)
            if (l != null || r != null)
                return "${l ?: s.substring(0, ci)}: ${r ?: s.substring(ci + 2)}"
        }

        return null
    }

    // unknown system codes fall back to index 1 (English)
    fun indexForSystem(code: String): Int = CODES.indexOf(code.lowercase()).let { if (it >= 0) it else 1 }
}
