package com.gallera.stream

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// Programme reminders: the saved list (per profile), the lead time, and one alarm for the next
// due reminder. The alarm reaches ReminderReceiver, which calls fire: with the app open the due
// reminder becomes [current] (shown as ReminderCard), otherwise a notification opens its channel.
object Reminders {
    private const val CHANNEL = "remind"
    private var inited = false
    private fun prefs(c: Context) = Profiles.sp(c, "gallera_reminders")
    private fun now() = System.currentTimeMillis() / 1000

    // Set by MainActivity between onStart and onStop.
    @Volatile var foreground = false
    val list = mutableStateListOf<Reminder>()
    var leadMin by mutableIntStateOf(5)
        private set
    // The reminder the in-app card shows; the host clears it on close.
    var current by mutableStateOf<Reminder?>(null)

    fun init(c: Context) {
        if (inited) return
        inited = true
        val p = prefs(c)
        leadMin = p.getInt("lead", 5)
        list.addAll(ReminderLogic.decode(p.getString("list", null)))
        // Alarms do not survive a reboot, so the next one is set again on every start.
        schedule(c)
    }

    fun isSet(chId: String, start: Long): Boolean = list.any { it.key == "$chId@$start" }

    fun toggle(c: Context, ch: Item, e: EpgEntry) = toggle(c, Reminder(ch.id, ch.title, e.title, e.start, e.end))

    fun toggle(c: Context, r: Reminder) {
        init(c)
        set(c, ReminderLogic.toggle(list, r))
    }

    fun setLead(c: Context, min: Int) {
        init(c)
        leadMin = min
        prefs(c).edit().putInt("lead", min).apply()
        schedule(c)
    }

    fun whenText(r: Reminder, nowEpoch: Long): String =
        if (nowEpoch >= r.start) Lang.tr("Läuft jetzt") else Lang.tr("In ${(r.start - nowEpoch + 59) / 60} Min")

    // Every reminder whose window is open fires once and is dropped; ended ones are dropped unfired.
    fun fire(c: Context) {
        init(c)
        val t = now()
        val due = ReminderLogic.due(list, t, leadMin * 60L)
        set(c, ReminderLogic.prune(list - due.toSet(), t))
        if (due.isEmpty()) return
        if (foreground) current = due.first() else due.forEach { notify(c, it, t) }
    }

    private fun set(c: Context, l: List<Reminder>) {
        list.clear(); list.addAll(l)
        prefs(c).edit().putString("list", ReminderLogic.encode(l)).apply()
        schedule(c)
    }

    private fun schedule(c: Context) {
        val am = c.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pi = PendingIntent.getBroadcast(c, 0, Intent(c, ReminderReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val at = ReminderLogic.nextAlarm(list, now(), leadMin * 60L) ?: return am.cancel(pi)
        if (Build.VERSION.SDK_INT < 31 || am.canScheduleExactAlarms())
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at * 1000, pi)
        else am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at * 1000, pi)
    }

    private fun notify(c: Context, r: Reminder, t: Long) {
        val nm = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nm.createNotificationChannel(NotificationChannel(CHANNEL, Lang.tr("Erinnerungen"), NotificationManager.IMPORTANCE_HIGH))
        // The launcher activity (MainActivity) reads the channel id from this extra (onCreate or
        // onNewIntent).
        val open = (c.packageManager.getLaunchIntentForPackage(c.packageName) ?: return)
            .putExtra("gallera_remind_ch", r.chId).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pi = PendingIntent.getActivity(c, r.key.hashCode(), open,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val n = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(c, CHANNEL) else Notification.Builder(c))
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle("${r.title} · ${whenText(r, t)}")
            .setContentText("${r.chTitle} – ${Lang.tr("Antippen öffnet den Sender")}")
            .setContentIntent(pi)
            .setAutoCancel(true)
            .build()
        nm.notify(r.key.hashCode(), n)
    }
}
