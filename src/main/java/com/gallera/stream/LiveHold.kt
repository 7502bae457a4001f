package com.gallera.stream

import android.os.SystemClock

/* Zeitpunkt der letzten Tasten-Wiederholung; active() ist innerhalb von 300 ms danach wahr. */
object LiveHold {
    @Volatile var lastRepeat = 0L
    /**
     * This is true for 300 ms after the last repeat. With lastRepeat still 0, it is false once
     * uptime exceeds 300 ms.
     */
    fun active() = SystemClock.uptimeMillis() - lastRepeat < 300L
}
