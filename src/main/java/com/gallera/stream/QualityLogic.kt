package com.gallera.stream

/** Quality ranks: 4 = 4K, 3 = FHD, 2 = HD, 1 = other; a cap is the highest rank to pick. */
object QualityLogic {
    fun rank(q: String?): Int = when (q) { "4K" -> 4; "FHD" -> 3; "HD" -> 2; else -> 1 }

    /** Indices of [qualities], best first: those within [cap] before those above it. */
    fun order(qualities: List<String?>, cap: Int): List<Int> =
        qualities.indices.sortedWith(compareBy({ rank(qualities[it]) > cap }, { if (rank(qualities[it]) > cap) rank(qualities[it]) else -rank(qualities[it]) }))

    /** Highest rank the device shows: 4K needs a 2160-line display and a 4K HEVC decoder. */
    fun deviceMax(displayHeight: Int, hevc4k: Boolean, learnedCap: Int): Int {
        val m = if (displayHeight >= 2160 && hevc4k) 4 else if (displayHeight >= 1080 || displayHeight <= 0) 3 else 2
        return if (learnedCap > 0) minOf(m, learnedCap) else m
    }

    /** Setting 0 = automatic (the device maximum), 1..3 = HD, FHD, 4K. */
    fun cap(setting: Int, deviceMax: Int): Int = if (setting <= 0) deviceMax else minOf(setting + 1, deviceMax)
}
