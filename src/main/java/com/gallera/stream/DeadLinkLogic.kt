package com.gallera.stream

/**
 * Die Regeln der Link-Prüfung — abgetrennt vom Android-Layer, damit sie auf der reinen JVM
 * getestet werden können.
 */
object DeadLinkLogic {

    /** Persistenz-Form des Zustands: "fails|ts|perm". */
    fun encode(fails: Int, ts: Long, perm: Boolean): String =
        "$fails|$ts|${if (perm) 1 else 0}"

    /** Gegenstück zu [encode]. Fehlend/kaputt → null; unlesbarer Zeitstempel → 0. */
    fun decode(s: String?): Triple<Int, Long, Boolean>? {
        if (s == null) return null
        val p = s.split('|')
        // Extra or missing '|' parts count as corrupt.
        if (p.size != 3) return null
        // An unreadable fail count rejects the whole entry, while the timestamp falls back to 0
        // and anything but "1" means false.
        val n = p[0].toIntOrNull() ?: return null
        return Triple(n, p[1].toLongOrNull() ?: 0L, p[2] == "1")
    }

    /** Darf ein Fehlschlag für diesen Link als Tot-Verdacht zählen? */
    fun counts(status: Int, decoderProblem: Boolean, online: Boolean): Boolean {
        // Checked first, so while offline no status counts.
        if (!online) return false          // offline heißt nicht, dass der Inhalt tot ist
        if (decoderProblem) return false   // Decoder-Problem ist kein toter Link
        // Any other status counts, including 404, 410 and other 4xx.
        return when (status) {
            401, 403, 429, 458, 509 -> false // Auth/Rate-Limit ist kein toter Link
            in 500..599 -> false           // Serverfehler ist kein toter Link
            else -> true
        }
    }

    /** Verdacht bestätigt? Dauerhaft tot oder mindestens zwei gezählte Fehlschläge. */
    fun dead(fails: Int, permanent: Boolean): Boolean = permanent || fails >= 2

    /** Ist der Status ein definitives "Tot" (nicht nur Fehl). */
    fun permanent(status: Int): Boolean = status == 404 || status == 410
}
