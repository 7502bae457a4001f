/*
 * Orders games by their start value, in ascending order.
 */
package com.gallera.stream

class LeagueCenterGameSortComparator<T> : Comparator<SportData.Game> {
    override fun compare(a: SportData.Game, b: SportData.Game): Int = compareValues(a.start, b.start)
}
