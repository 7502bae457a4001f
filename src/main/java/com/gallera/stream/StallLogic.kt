package com.gallera.stream

// Zaehlt Einfrier-Ereignisse der Wiedergabe innerhalb eines gleitenden Zeitfensters.
object StallLogic {

    const val WINDOW: Long = 120_000L // 2 Minuten
    const val COUNT = 3               // ab 3 Einfrier-Ereignissen im Fenster: Problem-Stream

    // Liste zusammenfuegen: Ereignisse ausserhalb des Fensters fallen weg, neues kommt hinzu.
    fun add(stalls: List<Long>, now: Long): List<Long> =
        stalls.filter { now - it < WINDOW } + now

    // True, wenn im Fenster mindestens COUNT Ereignisse liegen.
    fun tooMany(stalls: List<Long>, now: Long): Boolean =
        stalls.count { now - it < WINDOW } >= COUNT
}
