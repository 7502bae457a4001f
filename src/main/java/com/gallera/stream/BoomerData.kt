package com.gallera.stream

/**
 * Alle Einträge nach ID sowie nach Art aufgeteilt (Live, Filme, Serien).
 */
class BoomerData(all: List<Item>) {
    /**
     * With duplicate ids, associateBy keeps the last item.
     */
    val byId: Map<String, Item> = all.associateBy { it.id }
    val live = all.filter { it.kind == Kind.LIVE }
    val movies = all.filter { it.kind == Kind.MOVIE }
    val series = all.filter { it.kind == Kind.SERIES }

}
