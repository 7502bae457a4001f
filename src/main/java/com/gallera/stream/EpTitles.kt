/*
 * Builds "Episode n" labels and caches those for n in 0..1999 so each string is reused.
 */
package com.gallera.stream

object EpTitles {
    private val CACHE = arrayOfNulls<String>(2000)
    fun of(n: Int): String = if (n in CACHE.indices) CACHE[n] ?: ("Episode $n").also { CACHE[n] = it } else "Episode $n"
}
