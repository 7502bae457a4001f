package com.gallera.stream

import android.content.ComponentCallbacks2
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import coil.Coil
import coil.ImageLoader
import coil.memory.MemoryCache

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Profiles first, before any of the other settings are loaded.
        Profiles.init(this)
        // App-wide settings, the library (favourites, My list), the second picture's settings and the
        // ignored groups are only loaded when no profile picker is needed; else App loads them after the pick.
        val needsPicker = Profiles.needsPicker(this)
        if (!needsPicker) { AppSettings.init(this); Library.init(this); DualPrefs.init(this); IgnoredGroups.init(this) }
        General.init(this)
        Boomer.init(this)
        HomeLayout.init(this)
        BoomerLayout.init(this)
        SidebarPrefs.init(this)
        Config.init(this)
        Secrets.init(this)
        LiveSettings.init(this)
        Reminders.init(this)
        Recorder.attach(this)
        MobilePrefs.apply(this)
        // Only on a cold start (not Activity recreation) reset the
        // once-per-process startup flag.
        if (savedInstanceState == null) General.startupHandled = false
        // Runs off the main thread so onCreate is not held up; runCatching keeps a failed update
        // from killing the process through an uncaught thread exception.
        Thread({ runCatching { Updater.apply(applicationContext) } }, "updater-apply").start()
        CrashLog.install(this)

        // Single app-wide Coil singleton with a RAM-scaled image cache.
        Coil.setImageLoader(
            ImageLoader.Builder(this)
                .memoryCache {
                    // Cache share of the heap follows the device memory tier from Mem.
                    MemoryCache.Builder(this)
                        .maxSizePercent(Mem.imageCachePercent(Mem.tier(this)))
                        .build()
                }
                .allowRgb565(true)   // half the decoded-bitmap memory
                .crossfade(false)    // instant paints, no fade-in work
                .build()
        )

        ScreenAwake.attach(this)

        // Reminder notification tapped while the app was closed: the launch
        // intent carries the channel to open.
        intent?.getStringExtra("gallera_remind_ch")?.let { AppNav.openChannel = it }

        // The picker flag goes into the UI because AppSettings was skipped above whenever a picker
        // is needed.
        // The text size of the settings (General.textFactor) applies to the whole app.
        setContent {
            // Anzeigegröße: the design's scale (0.68 at the default setting) follows the chosen UI factor.
            val cfg = LocalConfiguration.current
            LaunchedEffect(Look.uiScale, cfg.screenWidthDp, cfg.screenHeightDp) {
                Design.k = 0.68f * ThemeMath.uiFactor(Look.uiScale, cfg.screenWidthDp, cfg.screenHeightDp) / ThemeMath.uiFactor(1, cfg.screenWidthDp)
            }
            CompositionLocalProvider(LocalDensity provides LocalDensity.current.let { Density(it.density, it.fontScale * General.textFactor()) }) { App(needsPicker) }
        }
    }

    // Reminder notification tapped while the app is already running: queue
    // the channel open.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Overwrites any channel still queued and not yet opened, so the newest tap wins.
        intent.getStringExtra("gallera_remind_ch")?.let { AppNav.openChannel = it }
    }

    override fun onStart() {
        super.onStart()
        Reminders.foreground = true
    }

    override fun onStop() {
        // Cleared before super.onStop so nothing later in the stop sees the app as foreground.
        Reminders.foreground = false
        super.onStop()
    }

    /**
     * Marks that the user left the app themselves; [onRestart] consumes the
     * mark and bumps [AppNav.homeSignal].
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        AppNav.leftByUser = true
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart only follows onStop, so one user-initiated leave bumps homeSignal at most
        // once; the flag is reset here before the bump.
        if (AppNav.leftByUser) {
            AppNav.leftByUser = false
            AppNav.homeSignal++
        }
    }

    override fun onResume() {
        super.onResume()
        ScreenAwake.apply()
    }

    override fun onDestroy() {
        // Detached before super.onDestroy while the Activity is still intact.
        ScreenAwake.detach(this)
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Drop disposable memory once the system reports memory is running low.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) Mem.trim(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Trims unconditionally, unlike onTrimMemory, which checks the level.
        Mem.trim(this)
    }
}
