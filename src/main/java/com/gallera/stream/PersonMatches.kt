package com.gallera.stream

// Library items matching a person's titles; the item the person was opened from is put first if not already matched.
fun personMatches(all: List<Item>, info: PersonInfo, ref: PersonRef): List<Item> {
    val m = LibMatch.matches(all, info.titles, 80)
    val deep = ref.from?.let { id -> all.firstOrNull { it.id == id } }
    // Origin item is prepended only if unmatched, so it never appears twice.
    return if (deep != null) { if (m.any { it.id == deep.id }) m else listOf(deep) + m } else m
}
