package com.gallera.stream

import android.content.Context
import kotlinx.coroutines.delay

// Sports alerts run delayed off the launch path; any failure is ignored.
suspend fun runSportAlertsDelayed(context: Context) {
    // delay is cancellable: if the calling scope ends within these 10 seconds, the alerts never
    // run.
    delay(10_000)
    runCatching { SportAlerts.run(context.applicationContext) }
}
