/*
 * Orders numbers by closeness to idx; with idx 5, 3 comes before 8 because their distances are 2
 * and 3.
 */
package com.gallera.stream

import kotlin.math.abs

class IndexDistanceComparator<T>(private val idx: Int) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val a = (o1 as Number).toInt()
        val b = (o2 as Number).toInt()
        return compareValues(abs(a - idx), abs(b - idx))
    }
}
