package com.gallera.stream

import java.io.BufferedReader
import java.io.Closeable
import java.io.Reader
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Reads lines from a reader decoupled from the parser: a dedicated
 * `playlist-reader` thread reads lines and pushes them into the bounded
 * batch queue, while [lines] drains and yields them as a sequence that
 * the parser consumes. The bounded queue keeps the reader from running
 * far ahead of parsing. After [close] the worker stops offering batches
 * and exits.
 */
class LinePump(
    private val reader: Reader,
    private val batchSize: Int = 1024,
    queueSize: Int = 8
) : Closeable {
    @Volatile private var stop = false
    /**
     * Holds at most 8 batches of 1024 lines by default before the reader blocks.
     */
    private val queue = ArrayBlockingQueue<Any>(queueSize)   // List<String> | done | Fail
    /**
     * A private sentinel, compared by identity, marks end of input.
     */
    private val done = Any()
    private class Fail(val error: Throwable)

    private val worker = Thread(::pump, "playlist-reader").apply {
        // Daemon, so a stalled read never keeps the process alive.
        isDaemon = true
        start()
    }

    private fun pump() {
        try {
            val br = BufferedReader(reader, 65536)
            var batch = ArrayList<String>(batchSize)
            while (!stop) {
                val line = br.readLine() ?: break
                batch.add(line)
                if (batch.size >= batchSize) {
                    if (!put(batch)) return
                    batch = ArrayList(batchSize)
                }
            }
            // When stopped, no end marker is queued; the consumer is expected to be gone.
            if (stop) return
            // The last partial batch is flushed before the end marker.
            if (batch.isNotEmpty() && !put(batch)) return
            put(done)
        } catch (e: Throwable) {
            // Any read error is handed to the consumer, and lines() rethrows it there.
            put(Fail(e))
        }
    }

    /** Offer with bounded wait so the worker can never wedge on a queue
     *  nobody drains any more. False: stop was set while the queue stayed
     *  full — the consumer is gone, the worker exits. */
    private fun put(x: Any): Boolean {
        // The 50 ms timeout lets the loop notice stop instead of blocking forever on a full queue.
        while (!stop) if (queue.offer(x, 50, TimeUnit.MILLISECONDS)) return true
        return false
    }

    fun lines(): Sequence<String> = sequence {
        var batch: Any
        // take blocks until data arrives; after the end marker the queue stays empty, so the
        // sequence yields its lines once only.
        while (run { batch = queue.take(); batch } !== done) {
            when (val b = batch) {
                is Fail -> throw b.error
                else -> @Suppress("UNCHECKED_CAST") for (line in b as List<String>) yield(line)
            }
        }
    }

    override fun close() {
        // stop is set before join so a worker waiting in put can leave its loop.
        stop = true
        // Closing the reader first ends a read the worker is blocked in, so the join can return.
        runCatching { reader.close() }
        worker.join()
    }
}
