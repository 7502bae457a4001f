package com.gallera.stream

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Ausgelagerte PURE Logik der Einstellungen. Keine UI, kein Android-State:
 * deterministisch und direkt unit-testbar.
 */
object SettingsLogic {

    /**
     * Start-Tab aufloesen — PURE. Der gespeicherte Tab ist nur gueltig, wenn er
     * im Bereich 1..4 liegt, in der Tab-Reihenfolge (order) vorkommt und nicht
     * ausgeblendet (hidden) ist; sonst Fallback 0.
     */
    fun resolveStartTab(pref: Int, order: List<Int>, hidden: List<Int>): Int = when {
        pref !in 1..4 -> 0
        pref !in order -> 0
        pref in hidden -> 0
        else -> pref
    }

    /** Letztes Fixmoment <= nowMs — PURE. Woechentlich (Modus 3) springt auf den
     *  Wochentag des Plans, sonst taeglich. */
    fun lastScheduled(plan: UpdatePlan, nowMs: Long, zone: TimeZone): Long {
        val c = Calendar.getInstance(zone)
        c.timeInMillis = nowMs
        c.set(Calendar.HOUR_OF_DAY, plan.hour.coerceIn(0, 23))
        c.set(Calendar.MINUTE, plan.minute.coerceIn(0, 59))
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        // Steps back to the plan's weekday in Calendar numbering, e.g. Thursday (5) with dow 2
        // goes (5 - 2 + 7) % 7 = 3 days back.
        if (plan.mode == 3) c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - plan.dow + 7) % 7))
        val step = if (plan.mode == 3) 7 else 1
        while (c.timeInMillis > nowMs) c.add(Calendar.DAY_OF_MONTH, -step) // liegt das Fixmoment noch in der Zukunft, eine Periode zurueck
        return c.timeInMillis
    }

    /** Ist ein Refresh faellig? — PURE.
     *  Modus 0: immer. Modus 1 (Intervall): nie geprueft, Uhr zurueckgestellt
     *  oder Intervall abgelaufen. Modus 2/3 (taeglich/woechentlich): letzter
     *  Check liegt vor dem letzten Fixmoment. */
    fun refreshDue(plan: UpdatePlan, lastMs: Long, nowMs: Long, zone: TimeZone): Boolean = when (plan.mode) {
        0 -> true
        // A clock set back before lastMs counts as due. intervalH is at least 1, so 2 gives
        // 7_200_000 ms.
        1 -> lastMs <= 0L || (nowMs < lastMs) || (nowMs - lastMs >= plan.intervalH.coerceAtLeast(1) * 3_600_000L)
        // A check exactly at the slot time counts as done for that slot.
        2, 3 -> lastMs < lastScheduled(plan, nowMs, zone)
        else -> false
    }

    /** Naechster Faelligkeitszeitpunkt fuer Intervall, taeglich oder woechentlich; null sonst. */
    fun nextDue(plan: UpdatePlan, lastMs: Long, nowMs: Long, zone: TimeZone): Long? = when (plan.mode) {
        // Never checked means due now.
        1 -> if (lastMs > 0L) lastMs + plan.intervalH.coerceAtLeast(1) * 3_600_000L else nowMs
        2, 3 -> {
            val c = Calendar.getInstance(zone)
            c.timeInMillis = lastScheduled(plan, nowMs, zone)
            // One period after the latest past slot, e.g. daily 06:00 at 10:00 gives tomorrow
            // 06:00.
            c.add(Calendar.DAY_OF_MONTH, if (plan.mode == 3) 7 else 1)
            c.timeInMillis
        }
        else -> null
    }

    /** Bytes adaptiv in B / KB / MB / GB (deutsches Zahlenformat) — PURE. */
    fun fmtBytes(b: Long): String = when {
        b < 1024L -> "$b B"
        // Rounds half up with a German comma, e.g. 1536 gives "2 KB" and 1_572_864 gives "1,5 MB".
        b < 1024L * 1024 -> "%.0f KB".format(Locale.GERMANY, b / 1024.0)
        b < 1024L * 1024 * 1024 -> "%.1f MB".format(Locale.GERMANY, b / (1024.0 * 1024.0))
        else -> "%.2f GB".format(Locale.GERMANY, b / (1024.0 * 1024.0 * 1024.0))
    }

    /** Gewählte Zeitzone — leer oder unbekannt folgt dem System. */
    fun zoneOf(id: String): TimeZone {
        if (id.isBlank()) return TimeZone.getDefault()
        // Unknown ids come back as GMT, so a changed id shows the lookup failed.
        return TimeZone.getTimeZone(id).takeIf { it.id == id } ?: TimeZone.getDefault()
    }

    /** Uhrzeit-Muster für die gewählte Zeitanzeige (Modus 0 = Systemformat). */
    fun timePattern(mode: Int, system24: Boolean): String = when {
        mode == 1 -> "HH:mm"
        mode == 0 && system24 -> "HH:mm"
        else -> "h:mm a"
    }

    /** Liegt der Zeitpunkt (Sekunden) in der Zeitzone genau auf 00:00? */
    fun isMidnight(sec: Long, zone: TimeZone): Boolean {
        val c = Calendar.getInstance(zone)
        c.timeInMillis = sec * 1000L
        // Takes seconds, not milliseconds. Seconds within the minute are ignored.
        return c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0
    }

    /** Zeitzonen-Katalog: [id, sichtbarer Name/Regionen]; leere id = System. */
    val ZONES = listOf(
        Zone("", ""),
        Zone("Europe/Berlin", "Berlin · Wien · Zürich · Zagreb · Belgrad"),
        Zone("Europe/London", "London · Dublin"),
        Zone("Europe/Lisbon", "Lissabon"),
        Zone("Europe/Athens", "Athen · Helsinki · Bukarest"),
        Zone("Europe/Istanbul", "Istanbul · Ankara"),
        Zone("Europe/Moscow", "Moskau"),
        Zone("Asia/Dubai", "Dubai"),
        Zone("Asia/Kolkata", "Indien"),
        Zone("Asia/Tokyo", "Tokio · Seoul"),
        Zone("Australia/Sydney", "Sydney"),
        Zone("America/Sao_Paulo", "Brasília"),
        Zone("America/New_York", "New York · Toronto"),
        Zone("America/Chicago", "Chicago · Mexiko-Stadt"),
        Zone("America/Los_Angeles", "Los Angeles · Vancouver"),
        Zone("UTC", "UTC"),
    )

    class Zone(val id: String, val label: String)
}
