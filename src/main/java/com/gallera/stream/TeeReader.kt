/*
 * Wraps a Reader and writes every chunk it reads to a second Writer; close closes only the inner
 * reader.
 */
package com.gallera.stream

import java.io.Reader
import java.io.Writer

/** Reicht Lesedaten zeichengenau an einen Mitschreiber weiter. */
internal class TeeReader(private val inner: Reader, private val copy: Writer) : Reader() {
    override fun read(cbuf: CharArray, off: Int, len: Int): Int {
        val n = inner.read(cbuf, off, len)
        if (n > 0) copy.write(cbuf, off, n)
        return n
    }
    override fun close() = inner.close()
}
