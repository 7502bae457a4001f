package com.gallera.stream

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import java.util.Locale
import kotlin.math.abs

/* ============================ Pure format / decision helpers ============================
 *
 * Package-level format and decision helpers for the player. Formatting pins Locale.US.
 */

fun fmtTime(ms: Long): String {
    // Negative times show as zero; sub-second parts are truncated.
    val s = (ms / 1000).coerceAtLeast(0)
    val h = s / 3600; val m = (s % 3600) / 60; val r = s % 60
    return if (h > 0) "%d:%02d:%02d".format(Locale.US, h, m, r) else "%02d:%02d".format(Locale.US, m, r)
}

/** kompakt für die Leiste: 6:37 / 1:05:02 */
fun fmtShort(ms: Long): String {
    val s = (ms / 1000).coerceAtLeast(0)
    val h = s / 3600; val m = (s % 3600) / 60; val r = s % 60
    // Unlike fmtTime, minutes are not zero-padded below one hour.
    return if (h > 0) "%d:%02d:%02d".format(Locale.US, h, m, r) else "%d:%02d".format(Locale.US, m, r)
}

/**
 * Uses the Unicode minus sign, not a hyphen.
 */
fun fmtDelta(ms: Long): String { val sign = if (ms >= 0) "+" else "−"; return sign + fmtShort(abs(ms)) }

/** turbo stepping: at least (level + 1) steps, or a level-dependent fraction of the total duration (1 h if unknown) */
fun turboStepMs(level: Int, stepMs: Long, durMs: Long): Long {
    if (level <= 0) return stepMs
    val ref = if (durMs > 0) durMs else 60 * 60_000L
    val div = when (level) { 1 -> 60L; 2 -> 30; 3 -> 15; else -> 8 }
    // Example: level 2, step 10 s, 90 min duration gives max(30 s, 180 s) = 3 min per step.
    return maxOf(stepMs * (level + 1), ref / div)
}

/** wall-clock second at which playback ends, given remaining media time and playback speed */
fun endClockSec(nowMs: Long, remainMs: Long, speed: Float): Long {
    // Zero or negative speed counts as 1× so the division can neither fail nor go backwards.
    // Example: 60 s remaining at 2× adds 30 s.
    val f = if (speed > 0f) speed else 1f
    return (nowMs + (remainMs.coerceAtLeast(0L) / f).toLong()) / 1000L
}

/**
 * Thresholds are checked from highest down, so each height maps to the largest class it reaches.
 */
fun qualityName(h: Int): String = when {
    h >= 2160 -> "4K"; h >= 1440 -> "2K"; h >= 1080 -> "FHD"; h >= 720 -> "HD"; else -> "SD"
}
/**
 * Unknown names rank 0, the same as SD.
 */
fun rankQ(q: String): Int = when (q) { "4K" -> 4; "2K" -> 3; "FHD" -> 2; "HD" -> 1; else -> 0 }

/** codec mime → short display name */
fun codecName(mime: String?): String {
    val m = mime ?: return ""
    return when {
        m.contains("avc") -> "H.264"
        m.contains("hevc") -> "HEVC"
        m.contains("av01") -> "AV1"
        m.contains("vp9") -> "VP9"
        m.contains("mpeg2") -> "MPEG-2"
        m.contains("mp4a") -> "AAC"
        m.contains("eac3") -> "E-AC-3"
        m.contains("ac3") || m.contains("ac-3") -> "AC-3"
        else -> m.substringAfter('/')
    }
}

/** channel count → label */
fun channelLabel(n: Int): String = when (n) {
    1 -> "Mono"; 2 -> "Stereo"; 6 -> "5.1"; 8 -> "7.1"
    else -> if (n > 0) "$n Kanäle" else ""
}

/** language code → display language in the player locale, first letter capitalised. und/blank -> null */
fun langLabel(code: String?): String? {
    val tag = code?.takeIf { it != "und" && it.isNotBlank() } ?: return null
    val loc = java.util.Locale.forLanguageTag(tag)
    return loc.getDisplayLanguage(PlayerLocale.locale).replaceFirstChar { it.uppercase() }
}

/** final track name: explicit label, else full language name, else "Spur N", add channels */
fun trackLabel(f: Format, n: Int): String {
    val base = f.label ?: langLabel(f.language) ?: "Spur $n"
    val ch = if (f.channelCount > 0) channelLabel(f.channelCount) else ""
    return if (ch.isNotEmpty()) "$base · $ch" else base
}

/** tracks of a type from the player's current tracks */
fun collectTracks(player: Player, type: Int): List<TrackOpt> {
    val out = mutableListOf<TrackOpt>()
    player.currentTracks.groups.filter { it.type == type }.forEach { g ->
        for (i in 0 until g.length) {
            val supported = g.isTrackSupported(i)
            if (!supported && type == C.TRACK_TYPE_VIDEO) continue // don't show undecodable video
            val f = g.getTrackFormat(i)
            // video: show height; audio/subtitle: short name
            val n = out.size + 1
            val raw = if (type == C.TRACK_TYPE_VIDEO) {
                if (f.height > 0) "${f.height}p" else "Spur $n"
            } else trackLabel(f, n)
            // Unsupported audio and subtitle tracks stay selectable but carry a warning.
            val lbl = if (supported || type == C.TRACK_TYPE_VIDEO) raw else "$raw (evtl. nicht abspielbar)"
            out += TrackOpt(lbl, g, i, g.isTrackSelected(i))
        }
    }
    return out
}

/* XMLTV time "20260706203000 +0200" -> epoch seconds (UTC). UTC conversion via
 * days-since-epoch (Hinnant algorithm), so no TimeZone call is needed.
 * First 14 digits = YYYYMMDDHHMMSS (local wall-clock). Optional " ±hhmm" suffix = offset.
 * Empty/short/invalid => null (caller decides its fallback). */
fun xmltvTime(s: String?): Long? {
    val t = s?.trim() ?: return null
    if (t.length < 14) return null
    for (i in 0 until 14) if (t[i] !in '0'..'9') return null

    // Parse offset suffix, e.g. " +0200" or " -0130"; if missing => treat as UTC.
    var offsetSec = 0
    // 14 digits plus at least " ±hhmm". Without a sign, or if too short, the offset stays 0 and
    // the time is read as UTC.
    if (t.length >= 19) {
        val tail = t.substring(14).trim()
        if (tail.length >= 5 && (tail[0] == '+' || tail[0] == '-')) {
            val sign = if (tail[0] == '+') 1 else -1
            val hh = tail.substring(1, 3).toIntOrNull() ?: return null
            val mm = tail.substring(3, 5).toIntOrNull() ?: return null
            offsetSec = sign * (hh * 3600 + mm * 60)
        }
    }

    var y = t.substring(0, 4).toInt()
    val mo = t.substring(4, 6).toInt()
    val d = t.substring(6, 8).toInt()
    val h = t.substring(8, 10).toInt()
    val mi = t.substring(10, 12).toInt()
    val se = t.substring(12, 14).toInt()
    // se may be 60 to allow a leap second.
    if (mo !in 1..12 || d !in 1..31 || h > 23 || mi > 59 || se > 60) return null

    // Convert date to days since 1970-01-01 (Hinnant algorithm)
    val yy = if (mo <= 2) y - 1 else y
    // Hinnant days-from-civil. Years count from March, so January and February belong to the
    // previous year; era uses floor division so negative years land in the right 400-year cycle.
    // Check: 1970-01-01 gives yy=1969, era=4, yoe=369, mp=10, doy=306, doe=135080, days=0.
    val era = (if (yy >= 0) yy else yy - 399) / 400
    val yoe = yy - era * 400
    val mp = if (mo > 2) mo - 3 else mo + 9
    val doy = (153 * mp + 2) / 5 + d - 1
    val doe = yoe * 365 + yoe / 4 - yoe / 100 + doy
    val days = era * 146097L + doe - 719468L

    val wallClock = days * 86400L + h * 3600L + mi * 60L + se
    // Local wall clock minus offset: "20260706203000 +0200" is 20:30 local, which is 18:30 UTC.
    return wallClock - offsetSec // subtract offset → UTC epoch seconds
}

/** clean one EPG timeline of a channel: end > start, bounds sensible, no overlaps.
 *  -> invalid blocks removed, overlapping ones trimmed to the next start, entries starting within a minute merged. */
fun cleanEpg(src: List<EpgEntry>): List<EpgEntry> {
    // Sorting by start lets each entry be compared only with the last kept one.
    val sane = src.filter { it.end > it.start && epgSane(it.start, it.end) }.sortedBy { it.start }
    val out = mutableListOf<EpgEntry>()
    for (e in sane) {
        val last = out.lastOrNull()
        if (last != null && e.start < last.end) {
            if (e.end <= last.end) continue // fully contained in previous -> duplicate/nested, drop
            // e.end > last.end here, so the later entry replaces the earlier one and covers its
            // whole span.
            if (e.start - last.start < 60) { out[out.lastIndex] = e; continue } // near-identical pair -> let the later title win
            out[out.lastIndex] = last.copy(end = e.start) // trim overlap: previous ends when next begins
        }
        out += e
    }
    return out
}

fun speedLabel(s: Float): String = when (s) {
    // Exact float match: any unlisted speed is labelled "2×".
    0.5f -> "0,5×"; 0.75f -> "0,75×"; 1f -> "1× (Normal)"; 1.25f -> "1,25×"; 1.5f -> "1,5×"; else -> "2×"
}

/** HTTP status code from the cause chain (up to 6 levels deep), 0 if none. */
fun httpStatusOf(e: PlaybackException): Int {
    var c: Throwable? = e.cause; var depth = 0
    // Depth cap keeps a long or cyclic cause chain from looping forever.
    while (c != null && depth++ < 6) {
        if (c is HttpDataSource.InvalidResponseCodeException) return c.responseCode
        c = c.cause
    }
    return 0
}

/** error code/HTTP-status → plain-language cause for the overlay.
 *  tls=true gives a concrete hint for hostname-mismatch certificates. */
fun playbackErrorText(code: Int, status: Int, live: Boolean, tls: Boolean = false): String = when {
    // Order matters: TLS first, then specific statuses before the 5xx range and the generic ≥ 400
    // case; network and decoder codes apply only when no HTTP status was found.
    tls -> "Das Zertifikat des Anbieters passt nicht zur Server-Adresse. Beim Anbieter nach einer aktuellen Adresse fragen."
    status == 401 || status == 403 -> "Zugang abgelehnt ($status). Benutzername, Passwort oder Abo beim Anbieter prüfen."
    status == 404 || status == 410 -> if (live) "Dieser Sender ist beim Anbieter nicht mehr vorhanden." else "Dieser Titel ist beim Anbieter nicht mehr vorhanden."
    status == 429 || status == 458 || status == 509 -> "Maximale Verbindungen des Anbieters erreicht. Anderes Gerät oder Profil beenden und erneut versuchen."
    status == 512 -> "Der Server des Anbieters lehnt die Verbindung ab (512). Meist ist die Server-Adresse nicht mehr aktuell oder gesperrt."
    status in 500..599 -> "Der Anbieter hat gerade ein Problem ($status). Später erneut versuchen."
    status >= 400 -> "Der Anbieter lehnt die Wiedergabe ab ($status)."
    code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED || code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "Keine Verbindung zum Anbieter. Internet und Netzwerk prüfen."
    code == PlaybackException.ERROR_CODE_DECODING_FAILED || code == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED || code == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> "Dieses Videoformat kann das Gerät nicht abspielen."
    code == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED || code == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED || code == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "Der Stream ist fehlerhaft oder wird nicht unterstützt."
    else -> "Wiedergabe nicht möglich."
}

/** definitive HTTP status = provider rejection */
fun isPermanentHttp(status: Int): Boolean =
    status == 401 || status == 403 || status == 404 || status == 410 || status == 451

/** hold duration → turbo level 0..4; under 0.5s plain single steps */
fun turboLevel(holdMs: Long): Int = when {
    holdMs < 500L -> 0; holdMs < 1200L -> 1; holdMs < 2200L -> 2; holdMs < 3500L -> 3; else -> 4
}
