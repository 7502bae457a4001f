package com.gallera.stream

// Alternative Quellen für diesen Titel.
internal suspend fun movieAlts(item: Item, all: List<Item>): List<Item> =
    Sources.alternatives(item, all)
