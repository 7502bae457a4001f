/*
 * Gzip-compresses into a 64 KiB buffered stream, using a 64 KiB deflate buffer at the fastest
 * level.
 */
package com.gallera.stream

import java.io.BufferedOutputStream
import java.io.OutputStream
import java.util.zip.Deflater
import java.util.zip.GZIPOutputStream

/** GZIPOutputStream at compression level 1 with 64 KiB buffers. */
internal class FastGzip(out: OutputStream) : GZIPOutputStream(BufferedOutputStream(out, 1 shl 16), 1 shl 16) {
    /**
     * Set before any write, so every byte is deflated at BEST_SPEED, trading ratio for speed.
     */
    init { def.setLevel(Deflater.BEST_SPEED) }
}
