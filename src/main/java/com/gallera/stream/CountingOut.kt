/*
 * Forwards every write to the wrapped stream and adds its length to a running total. onCount gets
 * that total each time it grows by 256 KB, and again on close.
 */
package com.gallera.stream

import java.io.FilterOutputStream
import java.io.OutputStream

/** Durchreichender Sende-Zähler — meldet geschriebene Bytes alle 256 KB und beim Schließen. */
internal class CountingOut(out: OutputStream, private val onCount: (Long) -> Unit) : FilterOutputStream(out) {
    private var n = 0L
    private var last = 0L
    override fun write(b: Int) { out.write(b); add(1) }
    override fun write(b: ByteArray, off: Int, len: Int) { out.write(b, off, len); add(len.toLong()) }
    private fun add(k: Long) {
        n += k
        // For example, writes of 200 KB and then 100 KB report 300 KB, so the next report needs
        // the total to reach 556 KB.
        if (n - last >= 256 * 1024) { last = n; onCount(n) }
    }
    override fun close() { onCount(n); super.close() }
}
