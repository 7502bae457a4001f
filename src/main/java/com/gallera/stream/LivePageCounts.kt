/*
 * Returns the number of LIVE items paired with how many of them Epg supports.
 */
package com.gallera.stream

fun liveCounts(all: List<Item>): Pair<Int, Int> { val lv = all.filter { it.kind == Kind.LIVE }; return lv.size to lv.count { Epg.supported(it) } }
