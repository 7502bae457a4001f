/*
 * Narrows browse items to a source, filters them by the chosen rating, year, genre, country and
 * language, and orders them by one of the SORTS entries, reading cached metadata from MetaRepo.
 * facetsOf collects the genre, country and year choices from the same metadata. In filterAndSort
 * the source step runs first, then the filters, then the sort. BrowseKey.sort indexes SORTS and
 * minRi indexes RATING_VALUES.
 */
package com.gallera.stream

import java.util.Locale

/** Sortier-Optionen (Anzeige-Reihenfolge). */
internal val SORTS = listOf(
    "Neu hinzugefügt", "Beliebtheit",
    "Rating: beste zuerst", "Rating: schwächste zuerst",
    "Jahr: neueste zuerst", "Jahr: älteste zuerst",
    "A–Z", "Z–A", "Playlist")

/** Rating-Filter: Beschriftungen und zugehörige Mindestwertungen. */
internal val RATING_LABELS = listOf("Alle", "≥ 5", "≥ 6", "≥ 7", "≥ 8", "≥ 9")
/**
 * Runs parallel to RATING_LABELS, so index 2 ("≥ 6") requires a score of 6.0. At index 0, items
 * without metadata still pass, because a missing score counts as 0.0.
 */
private val RATING_VALUES = listOf(0.0, 5.0, 6.0, 7.0, 8.0, 9.0)

/**
 * Computes each key once per item and then sorts the pairs; the stable sort keeps input order for
 * equal keys.
 */
private fun <K : Comparable<K>> List<Item>.sortedByCached(
    descending: Boolean, key: (Item) -> K
): List<Item> {
    val withKey = map { it to key(it) }
    val sorted = if (descending) withKey.sortedByDescending { it.second }
                 else withKey.sortedBy { it.second }
    return sorted.map { it.first }
}

/** Zehnerjahre-Buckets ("vor 1990" ganz unten), ausgewählt wird ein Bucket ODER ein Einzeljahr. */
private val DECADES = listOf("2020er", "2010er", "2000er", "1990er", "vor 1990")

/**
 * Uses the metadata year if it parses, else the item's own year, else 0 for unknown.
 */
private fun yearOf(i: Item): Int =
    MetaRepo.cached(i)?.year?.toIntOrNull() ?: i.year ?: 0

/**
 * For example, "1990er" accepts 1995 and "2003" accepts only 2003. Year 0 matches only "Alle",
 * because "vor 1990" starts at 1.
 */
private fun yearMatches(label: String, y: Int): Boolean = when (label) {
    "Alle" -> true
    "2020er" -> y in 2020..2029
    "2010er" -> y in 2010..2019
    "2000er" -> y in 2000..2009
    "1990er" -> y in 1990..1999
    "vor 1990" -> y in 1..1989
    else -> (label.toIntOrNull() != null && y == label.toInt())   // konkretes Jahr
}

/**
 * Falls back to the raw code when no display name exists.
 */
private fun countryName(code: String): String =
    Locale.Builder().setRegion(code).build().getDisplayCountry(Lang.locale())
        .ifBlank { code }

/** Genre/Land/Jahr-Facetten der Einträge [items]: Genres alphabetisch, Länder nach
 *  Anzeigename, Jahre absteigend. */
internal fun facetsOf(items: List<Item>): Facets {
    val genres = HashSet<String>()
    val countryCodes = HashSet<String>()
    val years = HashSet<Int>()
    items.forEach { i ->
        MetaRepo.cached(i)?.let {
            genres += Genres.categoriesOf(it)
            countryCodes += it.countries
        }
        // Unknown years (0) are left out of the year choices.
        yearOf(i).takeIf { it > 0 }?.let { years += it }
    }
    // "--" is never offered as a country.
    countryCodes.remove("--")
    return Facets(
        genres.sortedWith(String.CASE_INSENSITIVE_ORDER),
        countryCodes.map { it to countryName(it) }.sortedBy { it.second.lowercase() },
        years.sortedDescending().map { it.toString() })
}

/** Einträge der Quelle [k] bzw. deren Zwilling in dieser Quelle, ohne doppelte IDs (k < 0 = alle). */
private fun ofSource(items: List<Item>, k: Int): List<Item> {
    if (k < 0) return items
    val seen = HashSet<String>()
    // An item outside the source is replaced by its twin, or dropped if the twin is null; only the
    // first item per id is kept.
    return items.mapNotNull {
        (if (PlaylistStore.inSource(it, k)) it else PlaylistStore.twin(it, k))
            ?.takeIf { t -> seen.add(t.id) }
    }
}

internal fun filterAndSort(items: List<Item>, k: BrowseKey): List<Item> {
    val rating = RATING_VALUES[k.minRi]
    val list = ofSource(items, k.source).filter { i ->
        val m = MetaRepo.cached(i)
        (m?.score() ?: 0.0) >= rating &&
        (k.year == "Alle" || yearMatches(k.year, yearOf(i))) &&
        (k.genre == null || (m != null && k.genre in Genres.categoriesOf(m))) &&
        (k.country == null || (m != null && k.country in m.countries)) &&
        (k.lang == null || i.lang == k.lang)
    }
    return when (k.sort) {
        // Gives a reversed view, so the last input item comes first.
        0 -> list.asReversed()                                           // neu hinzugefügt
        1 -> list.sortedByCached(true) { MetaRepo.cached(it)?.votes ?: -1 }   // Beliebtheit
        // Items without a score get -1.0 and land last when sorting descending; likewise 99.0 puts
        // them last in ascending order.
        2 -> list.sortedByCached(true) { MetaRepo.cached(it)?.score() ?: -1.0 }
        3 -> list.sortedByCached(false) { MetaRepo.cached(it)?.score() ?: 99.0 }
        4 -> list.sortedByCached(true) { yearOf(it) }                    // Jahr: neueste zuerst
        // Unknown year 0 becomes 9999 so it sorts after every real year.
        5 -> list.sortedByCached(false) { yearOf(it).let { y -> if (y == 0) 9999 else y } }
        6 -> list.sortedByCached(false) { it.title.lowercase() }
        7 -> list.sortedByCached(true) { it.title.lowercase() }
        else -> list
    }
}
