/*
 * Maps a mode and a learned value to a buffer level from 0 to 2, and scales buffer settings by
 * that level.
 */
package com.gallera.stream

object BufferLogic {
    /**
     * Mode 1 gives 0 and mode 2 gives 1; mode 0 uses the learned value clamped to 0..2, and any
     * other mode gives 2.
     */
    fun level(mode: Int, learned: Int): Int = when (mode) {
        1 -> 0
        2 -> 1
        0 -> learned.coerceIn(0, 2)
        else -> 2
    }

    fun bump(mode: Int, learned: Int): Int =
        if (mode == 0) (learned + 1).coerceAtMost(2) else learned

    // Mindestens planned, sonst 12 % des Heaps, hoechstens 64 MiB.
    fun byteLimit(planned: Int, maxHeapBytes: Long): Int {
        if (planned <= 0) return planned
        return maxOf(planned.toLong(), minOf(maxHeapBytes / 100 * 12, 64L * 1024 * 1024)).toInt()
    }

    /**
     * At level 1, mult is 2, so base[0], base[1] and a positive base[4] double (capped at 64 MiB),
     * and base[2] gains 2,000.
     */
    fun scale(base: IntArray, level: Int): IntArray {
        if (level <= 0) return base
        val mult = 1 + level
        return intArrayOf(
            base[0] * mult,
            base[1] * mult,
            base[2] + 2_000 * level,
            base[3] + 4_000 * level,
            if (base[4] > 0) minOf(base[4].toLong() * mult, 67_108_864L).toInt() else base[4],
        )
    }
}
