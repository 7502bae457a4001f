/*
 * Tests Reminders scheduling through Robolectric's shadow alarm and notification managers. Each
 * test starts from an empty list, as clear toggles off every stored reminder. Times are epoch
 * seconds, while alarms use milliseconds. The German locale is set so that whenText returns German
 * text.
 */
package com.gallera.stream

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "de")
class RemindersTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val now = System.currentTimeMillis() / 1000
    /**
     * A getter, so the shadow is fetched anew on each use.
     */
    private val alarms get() = shadowOf(ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notes get() = shadowOf(ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * Ends default to 30 minutes (1800 s) after the start.
     */
    private fun rem(ch: String, start: Long, end: Long = start + 1800) = Reminder(ch, "Sender $ch", "Sendung $ch", start, end)

    @Before
    fun clear() {
        // The list is copied first because each toggle removes an entry from it.
        Reminders.list.toList().forEach { Reminders.toggle(ctx, it) }
        Reminders.current = null
    }

    @Test
    fun toggleSetsTheAlarmLeadMinutesBeforeStartAndTogglingAgainCancelsIt() {
        Reminders.setLead(ctx, 10)
        val r = rem("ard", now + 3600)
        Reminders.toggle(ctx, r)
        assertTrue(Reminders.isSet("ard", r.start))
        val a = alarms.peekNextScheduledAlarm()!!
        // A 10-minute lead is 600 s before the start, converted to milliseconds for the alarm.
        assertEquals((r.start - 600) * 1000, a.triggerAtTime)
        assertEquals(ReminderReceiver::class.java.name, shadowOf(a.operation).savedIntent.component?.className)
        Reminders.toggle(ctx, r)
        assertFalse(Reminders.isSet("ard", r.start))
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun dueReminderFiresThroughTheReceiverAsANotificationThatOpensItsChannel() {
        Reminders.foreground = false
        Reminders.setLead(ctx, 5)
        // With a start 120 s ahead and a lead of 300 s, the alarm time has already passed, so the
        // test expects one within 0–2 s of now.
        val due = rem("zdf", now + 120)              // inside the 5-minute lead: alarm now
        val later = rem("arte", now + 3600)
        listOf(due, later, rem("old", now - 3600, now - 10)).forEach { Reminders.toggle(ctx, it) }
        val a = alarms.peekNextScheduledAlarm()!!
        assertTrue(a.triggerAtTime / 1000 - now in 0..2)
        alarms.fireAlarm(a)
        // The receiver runs on the main looper, so it must be idled before the results are
        // visible.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the due one is notified; the ended one is dropped unfired, the later one stays.
        val n = notes.allNotifications.single()
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals("zdf", open.getStringExtra("gallera_remind_ch"))
        assertEquals("com.gallera.stream.MainActivity", open.component?.className)
        assertEquals(listOf(later), Reminders.list.toList())
        assertEquals((later.start - 300) * 1000, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
    }

    @Test
    fun withTheAppOpenTheDueReminderBecomesTheInAppCard() {
        Reminders.foreground = true
        Reminders.setLead(ctx, 0)
        val r = rem("kika", now - 60)                 // already running, not yet ended
        Reminders.toggle(ctx, r)
        // With the app in the foreground, a direct call with an empty intent is expected to move
        // the due reminder into current instead of posting a notification.
        ReminderReceiver().onReceive(ctx, Intent())
        assertEquals(r, Reminders.current)
        assertTrue(notes.allNotifications.isEmpty())
        assertTrue(Reminders.list.isEmpty())
        // 90 s before the start is expected to read as 2 minutes, so part-minutes round up.
        assertEquals("In 2 Min", Reminders.whenText(r, r.start - 90))
        assertEquals("Läuft jetzt", Reminders.whenText(r, r.start))
        // foreground is shared state, so it is put back for the other tests.
        Reminders.foreground = false
    }
}
