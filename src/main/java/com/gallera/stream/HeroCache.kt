package com.gallera.stream

/** Zuletzt aufgelöster Hero je Tab. */
private object HeroCache {
    /**
     * Keyed by tab number. A plain HashMap with no locking across threads.
     */
    val byTab = HashMap<Int, Pair<List<String>, List<Item>>>()
}
