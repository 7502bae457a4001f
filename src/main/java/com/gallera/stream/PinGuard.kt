package com.gallera.stream

/**
 * Versuchs-Zähler/Sperrlogik: nach [maxFails] Fehlversuchen [lockMs] Wartezeit.
 * Reine Logik ohne Android, damit die Sperr-Mathematik testbar bleibt.
 */
class PinGuard(private val maxFails: Int = 5, private val lockMs: Long = 60_000) {
    /**
     * The counter is reset both on success and when a lock starts.
     */
    private var fails = 0
    /**
     * A value of 0 means no lock for any now of 0 or more. waitSec rounds up: 1 ms left gives 1 s,
     * and 60 000 ms gives 60 s.
     */
    private var lockedUntil = 0L

    /** Aktuelle Restsperre in Sekunden (0 = nicht gesperrt). */
    fun waitSec(now: Long): Long =
        if (now >= lockedUntil) 0L else ((lockedUntil - now) + 999) / 1000

    /** Prüfungsergebnis verbuchen; true = eben gesperrt worden. */
    fun record(ok: Boolean, now: Long): Boolean {
        // record does not check the lock, so a success during a lock lifts it. Callers must check
        // waitSec first.
        if (ok) { fails = 0; lockedUntil = 0L; return false }
        // With the defaults, the fifth failure in a row returns true and locks until now + 60 s.
        // Counting then restarts at 0, so five more failures lock again.
        fails++
        if (fails >= maxFails) { fails = 0; lockedUntil = now + lockMs; return true }
        return false
    }
}
