package com.gallera.stream

/** Globaler Back-Handler der TV-Guide-Ansicht.
 *  [mutedUntil] = Zeitstempel, bis zu dem der Back-Handler stumm bleibt. */
object GuideBack {
    var handler: (() -> Unit)? = null
    /**
     * Volatile, so a value written on one thread is seen by reads on others.
     */
    @Volatile var mutedUntil: Long = 0L
}
