package com.gallera.stream

/**
 * Qualitätswahl unter Varianten. Stufen wie im Parser: 4 = 4K, 3 = Full HD, 2 = HD, 1 = sonst.
 * Die Einstellung (0 Automatisch, 1 Immer die höchste, 2 Höchstens Full HD, 3 Höchstens HD)
 * und das Gerät ergeben eine Obergrenze [cap].
 */
object QualityLogic {
    private fun rank(q: String?): Int {
        val s = q?.uppercase() ?: return 1
        return when {
            "4K" in s || "UHD" in s || "2160" in s -> 4
            "FHD" in s || "FULL HD" in s || "1080" in s -> 3
            "HD" in s || "720" in s -> 2
            else -> 1
        }
    }

    /** Höchste Stufe, die das Gerät flüssig schafft: 4K nur mit 4K-Bildschirm und 4K-Decoder; ein gelernter Cap senkt sie. */
    fun deviceMax(displayHeight: Int, hevc4k: Boolean, learnedCap: Int): Int {
        val max = if (displayHeight >= 2000 && hevc4k) 4 else 3
        return if (learnedCap > 0) minOf(max, learnedCap) else max
    }

    /** Obergrenze aus der Einstellung; „Automatisch“ nimmt die Gerätegrenze. */
    fun cap(quality: Int, deviceMax: Int): Int = when (quality) {
        1 -> 4
        2 -> 3
        3 -> 2
        else -> deviceMax
    }

    /** Indizes der Qualitäten, beste zuerst: erst alles bis [cap] absteigend, dann das darüber aufsteigend. */
    fun order(qualities: List<String?>, cap: Int): List<Int> {
        val (within, above) = qualities.indices.partition { rank(qualities[it]) <= cap }
        return within.sortedByDescending { rank(qualities[it]) } + above.sortedBy { rank(qualities[it]) }
    }
}
