/*
 * Keeps a foreground notification up while any recording in Recorder.active is running. Callers
 * invoke update after changing Recorder.active; it starts the service when something runs and
 * stops it otherwise. Each start rebuilds the notification from the current running list and
 * enters the foreground. If nothing runs, the service stops itself. On a foreground timeout it
 * stops every recording first.
 */
package com.gallera.stream

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

class RecordService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // One snapshot drives both the notification text and the decision to stop.
        val running = Recorder.active.filter { it.running }
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nm.createNotificationChannel(NotificationChannel(CHANNEL, Lang.tr("Aufnahmen"), NotificationManager.IMPORTANCE_LOW))
        // Two running recordings give text like "A: x · B: y".
        val text = running.joinToString(" · ") { "${it.channel}: ${it.title}" }
        val n = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(this, CHANNEL) else Notification.Builder(this))
            .setSmallIcon(android.R.drawable.presence_video_online)
            .setContentTitle(Lang.tr("Aufnahme läuft"))
            .setContentText(text)
            .setOngoing(true)
            .build()
        try {
            if (Build.VERSION.SDK_INT >= 29) startForeground(ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            else startForeground(ID, n)
        } catch (_: Exception) {}
        // startForeground is called first even with an empty list, because a service launched via
        // startForegroundService must call it.
        if (running.isEmpty()) stopNow()
        // Not restarted after the process dies
        return START_NOT_STICKY
    }
    /**
     * runCatching keeps stopSelf reachable if stopForeground throws.
     */
    private fun stopNow() { runCatching { stopForeground(STOP_FOREGROUND_REMOVE) }; stopSelf() }
    override fun onTimeout(startId: Int, fgsType: Int) {
        // Foreground time limit reached: end all recordings cleanly, then stop the service
        for (r in Recorder.active.toList()) Recorder.stop(this, r)
        stopNow()
    }
    companion object {
        private const val ID = 4711; private const val CHANNEL = "rec"
        fun update(c: Context) {
            val any = Recorder.active.any { it.running }
            val it = Intent(c, RecordService::class.java)
            // Errors from starting or stopping are swallowed.
            runCatching { if (any) { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) c.startForegroundService(it) else c.startService(it) } else c.stopService(it) }
        }
    }
}
