package com.gallera.stream

// Pure reminder logic: filtering, scheduling, toggling and (de)serialization.
object ReminderLogic {

    // Selectable reminder lead times.
    val LEADS = listOf(0, 2, 5, 10, 15)

    // Reminders whose fire window is open at [nowSec]:
    //   start - lead <= now < end   (not yet over, and due-or-past-due)
    fun due(list: List<Reminder>, nowSec: Long, leadSec: Long): List<Reminder> =
        list.filter { nowSec >= it.start - leadSec && nowSec < it.end }

    // Drop reminders whose showing has already ended.
    fun prune(list: List<Reminder>, nowSec: Long): List<Reminder> =
        list.filter { it.end > nowSec }

    // Earliest epoch-sec instant we should next wake up to notify, or
    // null if nothing is pending. Floored at now so already-due entries
    // are never scheduled in the past.
    fun nextAlarm(list: List<Reminder>, nowSec: Long, leadSec: Long): Long? =
        list.filter { it.end > nowSec }
            .minOfOrNull { maxOf(it.start - leadSec, nowSec) }

    // Set-if-absent, clear-if-present toggle keyed by [key].
    fun toggle(list: List<Reminder>, r: Reminder): List<Reminder> =
        if (list.any { it.key == r.key }) list.filterNot { it.key == r.key }
        else (list + r).sortedBy { it.start }

    // Replace the record separators embedded in free-text fields so the
    // flat serialization stays parseable.
    private fun esc(s: String) = s.replace('\t', ' ').replace('\n', ' ')

    fun encode(list: List<Reminder>): String =
        list.joinToString("\n") {
            listOf(esc(it.chId), esc(it.chTitle), esc(it.title), it.start, it.end)
                .joinToString("\t")
        }

    fun decode(s: String?): List<Reminder> {
        if (s.isNullOrBlank()) return emptyList()
        return s.split('\n').mapNotNull { line ->
            val p = line.split('\t')
            if (p.size != 5) return@mapNotNull null
            Reminder(p[0], p[1], p[2],
                p[3].toLongOrNull() ?: return@mapNotNull null,
                p[4].toLongOrNull() ?: return@mapNotNull null)
        }
    }

    // A reminder can only be set for a programme that hasn't started yet.
    fun canRemind(start: Long, nowSec: Long): Boolean = start > nowSec
}
