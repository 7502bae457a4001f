package com.gallera.stream

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

// Background refresh that runs even when the app is closed.  Refreshes the
// *saved cached URL(s)* only.
class UpdateWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val c = applicationContext
        General.init(c); Config.init(c)
        val now = System.currentTimeMillis()
        // Only act when a schedule is due (the hourly timer is just the periodic wake-up).
        if (!SettingsLogic.refreshDue(General.plan(), General.lastRefresh, now, General.zone()))
            return Result.success()
        val url = PlaylistStore.savedUrl(c) ?: return Result.success()
        // Don't refresh in the background while the app is open and playing -- skip this
        // tick.  The next tick (an hour later) will catch any missed update.
        if (AppNav.playing) return Result.success()
        val ok = if (!PlaylistStore.hasData) {
            // No in-memory data: fetch + cache only; extra URLs are best-effort.
            val cached = PlaylistStore.refreshCacheOnly(c, url)
            if (cached) for (u in PlaylistStore.extraUrls(c)) runCatching { PlaylistStore.refreshCacheOnly(c, u) }
            cached
        } else {
            // Data already in memory this process: load() refreshes it.
            PlaylistStore.load(c, url, userInitiated = false, blocking = false) &&
                PlaylistStore.error == null   // failed fetch => false => don't mark refreshed
        }
        if (ok) General.markRefreshed(c)  // only a successful fetch consumes the scheduled slot
        return Result.success()
    }
}
