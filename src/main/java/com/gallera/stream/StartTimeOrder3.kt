/*
 * Orders games by start time, ascending; non-Game elements throw ClassCastException.
 */
package com.gallera.stream

// [SportTab] .sortedBy { g -> g.start }
internal class StartTimeOrder3<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int =
        compareValues((o as SportData.Game).start, (o1 as SportData.Game).start)
}
