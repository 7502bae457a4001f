package com.gallera.stream

// A saved "remind me" for a single upcoming programme. Start/end are
// unix seconds; key identifies it for toggling.
data class Reminder(
    val chId: String,
    val chTitle: String,
    val title: String,
    val start: Long,
    val end: Long,
) {
    val key: String get() = "$chId@$start"
}
