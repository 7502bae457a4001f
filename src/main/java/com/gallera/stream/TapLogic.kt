package com.gallera.stream

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TapLogic {
    const val CHUNK = 16L * 1024 * 1024 // Stückgröße des Puffers (16 MiB)
    const val TS = 188L               // MPEG-TS-Paketgröße

    fun chunkOf(pos: Long): Long = pos / CHUNK
    fun offsetIn(pos: Long): Long = pos % CHUNK

    /** Auf einen 188-Byte-TS-Paketrand abrunden. */
    fun align(pos: Long): Long = if (pos <= 0) 0L else pos - (pos % TS)

    /** Beginn des ältesten erhaltenen 16-MiB-Chunks: 0, solange written <= maxBytes, danach volle Chunkgrenzen. */
    fun keepFrom(written: Long, maxBytes: Long): Long =
        if (written <= maxBytes) 0L else chunkOf(written - maxBytes) * CHUNK

    /** Datei-Puffer-Budget: Einstellung in MiB, begrenzt auf freien Platz abzüglich Reserve, Untergrenze 48 MiB. */
    fun budget(settingMb: Int, usable: Long, reserve: Long = 400L * 1024 * 1024): Long {
        val want = settingMb * 1024L * 1024L
        val cap = usable - reserve
        if (cap < 48L * 1024 * 1024) return 0L              // zu wenig Platz: kein Puffer
        return minOf(want, cap).coerceAtLeast(48L * 1024 * 1024)
    }

    /** Abstand als „h:mm:ss" bzw. „m:ss". */
    fun behindText(ms: Long): String {
        val s = (ms / 1000).coerceAtLeast(0)
        return if (s >= 3600) "${s / 3600}:${(s / 60 % 60).toString().padStart(2, '0')}:${(s % 60).toString().padStart(2, '0')}"
        else "${s / 60}:${(s % 60).toString().padStart(2, '0')}"
    }
    /** Nur http(s)-Adressen, die nicht auf Playlist- oder Dateiendungen (.m3u8, .m3u, .mpd, .mp4, .mkv) enden. */
    fun tappable(url: String): Boolean {
        val u = url.lowercase().substringBefore('?')
        if (!u.startsWith("http://") && !u.startsWith("https://")) return false
        return !u.endsWith(".m3u8") && !u.endsWith(".m3u") && !u.endsWith(".mpd") && !u.endsWith(".mp4") && !u.endsWith(".mkv")
    }

    /** Dateiname aus Sender, Sendung und Startzeit. */
    fun fileName(channel: String, title: String, startMs: Long, zone: TimeZone = TimeZone.getDefault()): String {
        val df = SimpleDateFormat("yyyy-MM-dd HHmm", Locale.ROOT).apply { timeZone = zone }
        val base = listOf(channel.trim(), title.trim()).filter { it.isNotEmpty() }.distinct().joinToString(" - ")
            .replace(Regex("[\\\\/:*?\"<>|\\u0000-\\u001F]"), "_").replace(Regex("\\s+"), " ").take(80).trim()
        return "${base.ifEmpty { "Aufnahme" }} ${df.format(Date(startMs))}.ts"
    }

    /**
     * Zuordnung Zeit (ms) ↔ Byteposition im Puffer. Einträge steigen in Zeit und Bytes.
     * Anfangs Platz für 256 Einträge, wächst durch Verdoppeln.
     */
    class TimeIndex {
        private var times = LongArray(256)
        private var offsets = LongArray(256)
        private var count = 0

        /** Eintrag anhängen; liegt er zeitlich nicht nach dem letzten oder sind seine Bytes kleiner, wird er verworfen. */
        @Synchronized
        fun add(ms: Long, bytes: Long) {
            if (count > 0 && (ms <= times[count - 1] || bytes < offsets[count - 1])) return
            if (count == times.size) {
                times = times.copyOf(count * 2); offsets = offsets.copyOf(count * 2)
            }
            times[count] = ms; offsets[count] = bytes; count++
        }

        /** Entfernt alle Einträge vor dem letzten, dessen Byteposition <= bytes ist. */
        @Synchronized
        fun trimBefore(bytes: Long) {
            var drop = 0
            // der letzte Eintrag mit Byteposition <= bytes bleibt als Grenzpunkt erhalten
            while (drop + 1 < count && offsets[drop + 1] <= bytes) drop++
            if (drop == 0) return
            System.arraycopy(times, drop, times, 0, count - drop)
            System.arraycopy(offsets, drop, offsets, 0, count - drop)
            count -= drop
        }

        @Synchronized fun size(): Int = count
        @Synchronized fun firstMs(): Long = if (count == 0) 0L else times[0]
        @Synchronized fun lastMs(): Long = if (count == 0) 0L else times[count - 1]

        /** Byteposition zu einer Zeit, linear zwischen Nachbarn interpoliert; außerhalb auf den ersten bzw. letzten Eintrag begrenzt. */
        @Synchronized
        fun byteAt(ms: Long): Long {
            if (count == 0) return 0L
            if (ms <= times[0]) return offsets[0]
            if (ms >= times[count - 1]) return offsets[count - 1]
            var lo = 0; var hi = count - 1
            while (hi - lo > 1) { val m = (lo + hi) ushr 1; if (times[m] <= ms) lo = m else hi = m }
            val dt = times[hi] - times[lo]
            return if (dt <= 0) offsets[lo] else offsets[lo] + (offsets[hi] - offsets[lo]) * (ms - times[lo]) / dt
        }

        /** Zeit zu einer Byteposition, linear zwischen Nachbarn interpoliert; außerhalb auf den ersten bzw. letzten Eintrag begrenzt. */
        @Synchronized
        fun msAt(bytes: Long): Long {
            if (count == 0) return 0L
            if (bytes <= offsets[0]) return times[0]
            if (bytes >= offsets[count - 1]) return times[count - 1]
            var lo = 0; var hi = count - 1
            while (hi - lo > 1) { val m = (lo + hi) ushr 1; if (offsets[m] <= bytes) lo = m else hi = m }
            val db = offsets[hi] - offsets[lo]
            return if (db <= 0) times[lo] else times[lo] + (times[hi] - times[lo]) * (bytes - offsets[lo]) / db
        }
    }
}
