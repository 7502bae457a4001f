package com.gallera.stream

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

// Initializes the app state and fires due reminder notifications.
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        runCatching { General.init(context) }
        runCatching { Reminders.fire(context) }
    }
}
