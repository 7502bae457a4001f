package com.gallera.stream

import android.content.Context
import android.media.MediaCodecList
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.os.Build
import android.view.WindowManager
import kotlin.math.max

// Geräte-Selbstwahrnehmung: wie hoch der Bildschirm ist und ob ein 4K-Hardware-Decoder
// (HEVC) auf diesem Gerät vorhanden ist.
object DeviceCaps {
    // Bildschirmhöhe in Pixeln (bei Breitformat aus der Breite abgeleitet).
    var displayHeight = 0; private set
    // true, wenn ein Hardware-Decoder 3840×2160 als HEVC dekodieren kann.
    var hevc4k = false; private set

    /**
     * Volatile so the lock-free check in initAsync sees the value written by the worker thread.
     */
    @Volatile private var done = false

    // Einmalig, off-main, best-effort; Idempotent (erneute Aufrufe sind No-Ops).
    fun initAsync(c: android.content.Context) {
        // A race can start two threads. The synchronized recheck in init turns the second into a
        // no-op.
        if (done) return
        // The application context keeps the thread from holding a shorter-lived context.
        val app = c.applicationContext
        Thread({ runCatching { init(app) } }, "device-caps").start()
    }

    @Synchronized fun init(c: android.content.Context) {
        if (done) return
        // Bildschirmauflösung über die Display-Modi.
        displayHeight = runCatching {
            // A 3840×1600 mode gives max(1600, 3840*9/16 = 2160) = 2160.
            val disp = (c.applicationContext.getSystemService(android.content.Context.WINDOW_SERVICE)
                    as WindowManager).defaultDisplay
            (disp.supportedModes + disp.mode).maxOfOrNull { max(it.physicalHeight, it.physicalWidth * 9 / 16) } ?: 0
        }.getOrDefault(0)

        // 4K-HEVC-Dekoder: irgendein Hardware-Decoder mit video/hevc, der 3840×2160 unterstützt.
        hevc4k = runCatching {
            MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { codec ->
                if (codec.isEncoder) return@any false
                val hevc = codec.supportedTypes.firstOrNull { it.equals(MediaFormat.MIMETYPE_VIDEO_HEVC, true) }
                    ?: return@any false
                // Below API 29 isHardwareAccelerated is unavailable, so software decoders are
                // recognised by name prefix.
                val software = if (Build.VERSION.SDK_INT >= 29) !codec.isHardwareAccelerated
                    else codec.name.startsWith("OMX.google.", true) || codec.name.startsWith("c2.android.", true)
                if (software) return@any false
                codec.getCapabilitiesForType(hevc).videoCapabilities
                    ?.isSizeSupported(3840, 2160) == true
            }
        }.getOrDefault(false)
        // This is set even when a probe failed and fell back to 0/false, so a failed probe is
        // never retried.
        done = true
    }

    // Ein-Zeilen-Befund ("4K-Bildschirm · 4K-Decoder: ja/nein").
    fun summary(): String {
        // 2160 counts as 4K and 1080 as Full HD.
        val screen = when { displayHeight >= 2000 -> "4K-Bildschirm"; displayHeight >= 1000 -> "Full-HD-Bildschirm"
            displayHeight > 0 -> "HD-Bildschirm"; else -> "Bildschirm unbekannt" }
        return "$screen · 4K-Decoder: ${if (hevc4k) "ja" else "nein"}"
    }

    // Hat das Gerät überhaupt eine Netzverbindung?
    fun online(c: android.content.Context): Boolean = runCatching {
        val cm = c.getSystemService(ConnectivityManager::class.java)
        cm?.activeNetwork != null
    }.getOrDefault(true)   // im Fehlerfall: online annehmen
}
