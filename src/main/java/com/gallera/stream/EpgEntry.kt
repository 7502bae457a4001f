package com.gallera.stream

/** One program: title, description, start and end in seconds since epoch. */
data class EpgEntry(val title: String, val desc: String, val start: Long, val end: Long)
