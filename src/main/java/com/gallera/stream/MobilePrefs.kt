/*
 * Stores a landscape-lock flag in private preferences and applies it as the activity's orientation
 * on touch devices without TV features; set saves the flag, then reapplies it.
 */
package com.gallera.stream

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object MobilePrefs {
    private const val PREFS = "gallera_mobile"
    /**
     * Compose state, so readers recompose when apply or set changes it.
     */
    var landscape by mutableStateOf(true)
        private set

    fun isMobile(c: Context): Boolean {
        val pm = c.packageManager
        return !pm.hasSystemFeature("android.software.leanback") &&
            !pm.hasSystemFeature("android.software.leanback_only") &&
            !pm.hasSystemFeature("amazon.hardware.fire_tv") &&
            pm.hasSystemFeature("android.hardware.touchscreen")
    }

    fun apply(a: Activity) {
        landscape = a.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("landscape", true)
        // Off mobile, the flag still loads but the orientation is left untouched.
        if (!isMobile(a)) return
        a.requestedOrientation = if (landscape) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun set(a: Activity, v: Boolean) {
        landscape = v
        a.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("landscape", v).apply()
        // Reads back the new value, since the editor's apply updates the in-memory preferences
        // first.
        apply(a)
    }
}
