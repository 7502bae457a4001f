package com.gallera.stream

/** Variants of the same channel (same base name and language), highest quality first.
 *  Empty when the title has no base name. */
suspend fun liveVariants(me: Item, liveAll: List<Item>): List<Variant> {
    val base = LiveBundleLogic.baseName(me.title); if (base.isEmpty()) return emptyList()
    // Entries must match both language and base name. me is included when it is in liveAll.
    val sibs = liveAll.filter { it.lang == me.lang && LiveBundleLogic.baseName(it.title) == base }
        .sortedWith(LiveRankComparator())
    return sibs.map { s ->
        val rk = LiveBundleLogic.rank(s.title, s.quality)
        // Ranks without a label here, such as 3 or 6, show as Standard.
        val q = when (rk) { 8 -> "8K"; 7 -> "4K"; 5 -> "Full HD"; 4 -> "HD"; 2 -> "SD"; else -> "Standard" }
        val detail = "$q  ·  ${s.title}"
        // The item's own quality wins, and the rank label is used only when quality is null.
        Variant(s.url, detail, s.quality ?: q, s.lang)
    }
}
