/*
 * Runs query q against a built index and returns whatever three lists its find gives.
 */
package com.gallera.stream

fun findMatches(index: SearchIndex, q: String): Triple<List<Item>, List<Item>, List<Item>> =
    index.find(q)
