package com.gallera.stream

// Zählt pro Bereich die Importgruppen aller ungefilterten Kanäle
// und liefert je Bereich höchstens 40 Gruppen mit ihrer Anzahl.
private fun ignoredGroupStats(): LinkedHashMap<Kind, List<Pair<String, Int>>> {
    val all = PlaylistStore.unfilteredChannels()
    val result = LinkedHashMap<Kind, List<Pair<String, Int>>>()
    // The fixed order movie, series, live is kept by LinkedHashMap, and kinds without items still
    // get an empty list.
    for (kind in listOf(Kind.MOVIE, Kind.SERIES, Kind.LIVE)) {
        val counts = HashMap<String, Int>()
        for (item in all) {
            if (item.kind == kind) {
                val tag = IgnoredGroups.tagOf(item)
                counts[tag] = (counts[tag] ?: 0) + 1
            }
        }
        // Example: counts {"":5, A:2, B:7} sort to B, A, then "".
        result[kind] = counts.entries
            // Namenlose Gruppen nach hinten, sonst absteigend nach Anzahl
            .sortedWith(compareBy({ it.key.isEmpty() }, { -it.value }))
            .take(40).map { it.key to it.value }
    }
    return result
}
