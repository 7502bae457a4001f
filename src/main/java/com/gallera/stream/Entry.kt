/*
 * A plain value record; season, ep and next default to 0, 0 and false.
 */
package com.gallera.stream

data class Entry(val itemId: String, val title: String, val url: String, val pos: Long, val dur: Long, val ts: Long, val season: Int = 0, val ep: Int = 0, val next: Boolean = false)
