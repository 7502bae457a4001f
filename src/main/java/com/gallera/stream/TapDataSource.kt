package com.gallera.stream

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec
import java.io.IOException
import java.io.RandomAccessFile

/** Liest tap://<id>/<start> aus dem Puffer eines LiveTap. */
class TapDataSource : BaseDataSource(/* isNetwork = */ true) {
    private var uri: Uri? = null
    private val at = LongArray(1)
    private val raf = arrayOfNulls<RandomAccessFile>(1)
    private val rafIdx = longArrayOf(-1L)
    private var tap: LiveTap? = null
    private var opened = false

    override fun getUri(): Uri? = uri

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        val id = dataSpec.uri.host?.toIntOrNull() ?: throw IOException("Puffer-Adresse ungültig")
        val t = LiveTaps.get(id) ?: throw IOException("Puffer beendet")
        transferInitializing(dataSpec)
        // Startposition aus dem letzten Pfadsegment, nie vor dem Pufferanfang; Laenge unbekannt.
        val base = dataSpec.uri.lastPathSegment?.substringBefore('.')?.toLongOrNull() ?: 0L
        // For example, path segment "1000.ts" with position 500 starts reading at byte 1500, or at
        // t.start if that is later.
        at[0] = maxOf(base + dataSpec.position, t.start)
        tap = t
        opened = true
        transferStarted(dataSpec)
        return C.LENGTH_UNSET.toLong()
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        val t = tap ?: return C.RESULT_END_OF_INPUT
        while (true) {
            val n = t.read(at, buffer, offset, length, raf, rafIdx)
            when {
                // A zero result is retried at once with no wait, so read keeps calling
                // LiveTap.read until it returns data or end of input.
                n == 0 -> continue                       // noch keine Daten → erneut lesen
                n < 0 -> return C.RESULT_END_OF_INPUT    // Ende des Puffers
                else -> { bytesTransferred(n); return n }
            }
        }
    }

    override fun close() {
        runCatching { raf[0]?.close() }
        raf[0] = null; rafIdx[0] = -1
        tap = null; uri = null
        if (opened) { opened = false; transferEnded() }
    }
}
