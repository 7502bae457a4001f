package com.gallera.stream

/** Markierter Abschnitt einer Folge (Intro, Rückblick, Abspann) in Millisekunden, mit Knopftext. */
data class Seg(val label: String, val start: Long, val end: Long)

object SegLogic {
    /**
     * Bereinigt einen Abschnitt (type 0 Intro, 1 Rückblick, 2 Abspann) auf 0..durMs. Ein fehlender
     * Anfang gilt bei Intro/Rückblick als 0, ein fehlendes Ende beim Abspann als Filmende;
     * sonst oder bei leerem Abschnitt null.
     */
    fun clean(type: Int, start: Long?, end: Long?, durMs: Long): Pair<Long, Long>? {
        val s = start ?: if (type != 2) 0L else return null
        val e = end ?: if (type == 2 && durMs > 0) durMs else return null
        val lim = if (durMs > 0) durMs else Long.MAX_VALUE
        val cs = s.coerceIn(0L, lim); val ce = e.coerceIn(0L, lim)
        return if (ce > cs) cs to ce else null
    }
}
