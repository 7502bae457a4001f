package com.gallera.stream

/** Orders items by descending quality rank. */
class LiveRankComparator : Comparator<Item> {
    override fun compare(a: Item, b: Item): Int {
        // Comparing b before a makes the order descending, so rank 8 sorts ahead of rank 2.
        return compareValues(LiveBundleLogic.rank(b.title, b.quality), LiveBundleLogic.rank(a.title, a.quality))
    }
}
