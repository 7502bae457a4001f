package com.gallera.stream

/** Änderungszähler und Trend-Menge der Startseite. */
object HomeVer { var value = -1; var trend: Set<String> = emptySet() }
