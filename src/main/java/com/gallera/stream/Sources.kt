package com.gallera.stream

/** Quellen eines Inhalts: mehrere Eintraege mit gleichem Schluessel (mk) und
 *  gleicher Sprache gelten als Alternativen desselben Films. */
object Sources {
    fun alternatives(item: Item, all: List<Item>): List<Item> {
        if (item.kind != Kind.MOVIE) return listOf(item) // nur Filme haben Alternativen
        val mk = item.mk
        val alts = all.filter { o -> o.kind == Kind.MOVIE && o.lang == item.lang && o.mk == mk }
        // The item stays first and appears once, and its alternatives follow in list order.
        return if (alts.isEmpty()) listOf(item) else listOf(item) + alts.filter { o -> o.id != item.id }
    }

    fun asVariants(list: List<Item>): List<Variant> {
        val seen = HashMap<String, Int>()
        return list.map { s ->
            val base = listOfNotNull(s.quality, s.group.take(18)).joinToString(" · ").ifBlank { "Quelle" }
            // Repeated labels are numbered, e.g. the second "HD" becomes "HD (2)".
            val n = (seen[base] ?: 0) + 1
            seen[base] = n
            Variant(s.url, if (n == 1) base else "$base ($n)", s.quality, s.lang)
        }
    }
}
