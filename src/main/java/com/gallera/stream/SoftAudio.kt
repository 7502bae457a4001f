/*
 * Decides once whether the ffmpeg audio renderer class can be loaded and constructed, and caches
 * that answer in checked and ok. factory builds a DefaultRenderersFactory that turns extension
 * renderers on only when that probe succeeded, and it always enables decoder fallback.
 */
package com.gallera.stream

import android.content.Context
import android.os.Handler

import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink

/** Software-Audio-Fallback ueber die ffmpeg-Erweiterung, sofern sie vorhanden ist. */
object SoftAudio {
    private var checked = false
    private var ok = false

    fun available(ctx: Context): Boolean {
        // Later calls return the cached result, even with another Context.
        if (checked) return ok
        checked = true
        ok =  // Probe-Instanz per Reflection: fehlt das Modul, schlaegt sie fehl
            runCatching {
                // Any failure, whether a missing class, a missing constructor or a throwing
                // constructor, leaves ok false.
                val c = Class.forName("androidx.media3.decoder.ffmpeg.FfmpegAudioRenderer")
                c.getConstructor(Handler::class.java,
                    AudioRendererEventListener::class.java,
                    AudioSink::class.java)
                    .newInstance(null, null, DefaultAudioSink.Builder(ctx.applicationContext).build())
            }.isSuccess
        return ok
    }

    fun factory(ctx: Context) = DefaultRenderersFactory(ctx)
        .setExtensionRendererMode(if (available(ctx))
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
        .setEnableDecoderFallback(true)
}
