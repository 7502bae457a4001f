/*
 * Passes every read through to the wrapped stream and keeps a running total of bytes received.
 * onCount gets that total each time it grows by 128 KB, and again on close.
 */
package com.gallera.stream

import java.io.FilterInputStream
import java.io.InputStream

/** Durchreichender Empfang-Zähler — meldet gelesene Bytes alle 128 KB und beim Schließen. */
internal class CountingStream(inp: InputStream, private val onCount: (Long) -> Unit) : FilterInputStream(inp) {
    private var n = 0L
    private var last = 0L
    override fun read(): Int { val r = super.read(); if (r >= 0) add(1); return r }
    /**
     * Only positive results are counted, so the -1 end-of-stream marker and zero-length reads
     * leave the total unchanged.
     */
    override fun read(b: ByteArray, off: Int, len: Int): Int { val r = super.read(b, off, len); if (r > 0) add(r.toLong()); return r }
    private fun add(k: Long) {
        n += k
        if (n - last >= 128 * 1024) { last = n; onCount(n) }
    }
    override fun close() { onCount(n); super.close() }
}
