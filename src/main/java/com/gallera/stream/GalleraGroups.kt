package com.gallera.stream

/** Auto-Genres: Titel nach den Genres ihrer gespeicherten Metadaten, größte Gruppe zuerst. */
fun galleraGroups(items: List<Item>): Map<String, List<Item>> {
    val out = HashMap<String, MutableList<Item>>()
    for (i in items) {
        val m = MetaRepo.cached(i) ?: continue
        for (g in Genres.categoriesOf(m)) out.getOrPut(g) { ArrayList() }.add(i)
    }
    return out.entries.sortedByDescending { it.value.size }.associate { it.key to it.value }
}
