@file:JvmName("EpgKt")

package com.gallera.stream

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.TimeZone

/** Per-thread formatters, keyed by pattern and locale tag. */
private val FMT = object : ThreadLocal<HashMap<String, SimpleDateFormat>>() {
    override fun initialValue(): HashMap<String, SimpleDateFormat> = HashMap()
}

private fun fmt(pattern: String): SimpleDateFormat {
    val locale = Lang.locale()
    val map = FMT.get()!!
    // SimpleDateFormat is not thread-safe, hence one map per thread. The key includes the locale
    // tag, so a language change gets a new formatter.
    val format = map.getOrPut(pattern + "|" + locale.toLanguageTag()) { SimpleDateFormat(pattern, locale) }
    // Reapplied on every call because the formatter is reused and must follow the current
    // epgZone().
    format.timeZone = epgZone()
    return format
}

fun epgZone(): TimeZone = General.zone()

/** Time format from Settings.timeFmt and its locale. */
fun hhmm(sec: Long): String =
    fmt(SettingsLogic.timePattern(General.timeFmt, General.sys24)).format(Date(sec * 1000L))

/** Day label: "Mon 10.05.". */
fun dayLabel(sec: Long): String =
    fmt("EE dd.MM.").format(Date(sec * 1000L))

/**
 * Are a programme's times plausible: a positive duration of at most twelve hours,
 * starting within a week and ending within eight days from now.
 */
fun epgSane(start: Long, end: Long): Boolean {
    if (end <= start) return false
    // 43200 seconds.
    if (end - start > 12 * 3600L) return false      // twelve hours at most
    val now = System.currentTimeMillis() / 1000L
    if (start > now + 7L * 24 * 3600) return false  // no listing starting more than a week ahead
    // Example: a program starting six days ahead and ending after day eight is rejected.
    return end <= now + 8L * 24 * 3600
}
