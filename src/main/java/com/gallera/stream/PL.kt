package com.gallera.stream

/** A saved playlist: display name and source URL (M3U, file://, Xtream get.php or stalker:). */
data class PL(val name: String, val url: String)
