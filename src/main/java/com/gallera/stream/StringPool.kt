package com.gallera.stream

// Dedupliziert gleiche Strings: liefert stets die zuerst gespeicherte Instanz.
class StringPool {
    private val map = HashMap<String, String>()
    fun of(s: String): String { val e = map[s]; if (e != null) return e; map[s] = s; return s }
    fun ofOrNull(s: String?): String? = s?.let(::of)
}
