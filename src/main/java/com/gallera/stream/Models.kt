/*
 * Picks an episode's variant by narrowing on language, quality and label, keeping each filter only
 * if it matches something; it also counts an item's seasons.
 */
package com.gallera.stream

fun pickVariant(ep: Episode, q: String?, lang: String?, label: String?, cap: Int = 4): Variant {
    var v = ep.variants.ifEmpty { listOf(Variant(ep.url, "", ep.quality, null)) }
    if (lang != null) v.filter { it.lang == lang }.let { if (it.isNotEmpty()) v = it }
    q?.let { wq -> v.filter { it.quality == wq }.let { if (it.isNotEmpty()) v = it } }
    label?.let { wl -> v.filter { it.label == wl }.let { if (it.isNotEmpty()) v = it } }
    // With no requested quality, QualityLogic.order ranks the remaining qualities within cap.
    if (q == null && v.size > 1) {
        val ord = QualityLogic.order(v.map { it.quality }, cap)
        return v[ord.first()]
    }
    return v.first()
}

fun seasonCount(item: Item): Int = item.episodes.let { if (it is EpisodeTable) it.seasonCount else it.map { e -> e.season }.distinct().size }
