package com.gallera.stream

// Ähnliche Titel aus der Bibliothek, ohne den Titel selbst.
internal suspend fun similarItems(all: List<Item>, c: Credits, item: Item): List<Item> =
    LibMatch.matches(all, c.similar, 30).filter { it.id != item.id }
