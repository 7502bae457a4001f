package com.gallera.stream

// [SportTab] .sortedBy { g -> g.start }
internal class StartTimeOrder4<T> : Comparator<T> {
    /**
     * Casts both elements to SportData.Game and compares their start values, ascending.
     */
    override fun compare(o: T, o1: T): Int =
        compareValues((o as SportData.Game).start, (o1 as SportData.Game).start)
}
