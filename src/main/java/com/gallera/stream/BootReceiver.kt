package com.gallera.stream

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

// "Beim Einschalten des Geräts öffnen": after the device booted, opens the app when the switch is on.
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED && General.autoStartEnabled(context))
            context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
