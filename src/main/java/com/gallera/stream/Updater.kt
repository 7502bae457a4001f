package com.gallera.stream

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

// Schedules (or cancels) the background playlist refresh to match the user's refresh
// mode (Settings).
object Updater {
    private const val NAME = "playlist_update"

    fun apply(c: Context) {
        try {
            val wm = WorkManager.getInstance(c.applicationContext)
            // Only modes 1..3 use the hourly background check; any other mode cancels it.
            if (General.refreshMode in 1..3) {
                val req = PeriodicWorkRequest.Builder(UpdateWorker::class.java, 1, TimeUnit.HOURS)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
                wm.enqueueUniquePeriodicWork(NAME, ExistingPeriodicWorkPolicy.UPDATE, req)
            } else {
                wm.cancelUniqueWork(NAME)
            }
        } catch (_: Exception) {
            // WorkManager unavailable --best-effort, never crash.
        }
    }
}
