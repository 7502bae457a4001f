package com.gallera.stream

// Ergebnis eines Playlist-Scans: Zählungen und Bytes je Schlüssel sowie die Anzahl der Einträge.
class PlaylistScan(
    val counts: Map<String, Int>,
    val bytes: Map<String, Long>,
    val entries: Int,
)
