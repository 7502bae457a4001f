package com.gallera.stream

// Playlist auto-refresh plan chosen by the user.
data class UpdatePlan(
    val mode: Int,
    val intervalH: Int = 12,
    val hour: Int = 4,
    val minute: Int = 0,
    val dow: Int = 2,
)
