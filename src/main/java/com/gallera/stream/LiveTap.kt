package com.gallera.stream

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Request

/**
 * Ein Live-Sender wird einmal von hinten (Quelle -> Datei) und einmal von
 * vorne (Datei -> Player) gelesen. So ist Pause kein Abbruch der
 * Verbindung mehr: der Puffer wächst fortlaufend mit, Vor- und
 * Zurückspulen innerhalb des Fensters ist frei.
 *
 * [id] ist nicht die Sender-ID, sondern ein laufender Zähler.
 */
class LiveTap(
    val id: Int,
    val url: String,
    private val dir: File,
    private val maxBytes: Long,
    private val ua: String,
) {
    val index = TapLogic.TimeIndex()
    val startedWall: Long = System.currentTimeMillis()
    private val startedMono: Long = System.nanoTime()
    /**
     * Monotonic time keeps wall-clock changes from distorting the time index.
     */
    fun nowMs(): Long = (System.nanoTime() - startedMono) / 1_000_000

    /** Zeitpunkt (ms seit Start) des ältesten noch gepufferten Bytes. */
    fun oldestMs(): Long = index.msAt(start)

    @Volatile var written = 0L; private set
    @Volatile var start = 0L; private set
    @Volatile var reconnects = 0; private set
    /** Nicht-transiente Abbruchursache (siehe [isPermanentHttp]). */
    @Volatile var failure: String? = null; private set
    @Volatile var closed = false; private set

    private val lock = Object()
    private val client = Net.base.newBuilder()
        .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addInterceptor(TlsFallback.interceptor())
        .build()
    @Volatile private var call: Call? = null
    private var thread: Thread? = null
    private var out: FileOutputStream? = null
    private var outIdx = -1L
    private var lastSample = -1000L
    private var refs = 0

    fun acquire(): LiveTap { synchronized(lock) { refs++ }; return this }

    /** true, wenn niemand mehr da ist (Tap beenden). */
    fun release(): Boolean {
        // Clamping at zero keeps an extra release from going negative. Repeated releases then call
        // close again, which the closed flag turns into a no-op.
        val last = synchronized(lock) { refs = (refs - 1).coerceAtLeast(0); refs == 0 }
        if (last) close()
        return last
    }
    fun users(): Int = synchronized(lock) { refs }

    private fun chunkFile(i: Long) = File(dir, "c$i.ts")

    fun begin() {
        dir.mkdirs()
        // Daemon, so the loading thread never keeps the process alive.
        val t = Thread({ run() }, "LiveTap-$id").apply { isDaemon = true }
        thread = t
        t.start()
    }

    /** Erzwingt einen Neuanschluss der Quelle. */
    fun kick() { runCatching { call?.cancel() } }

    internal fun append(buf: ByteArray, n: Int) {
        var i = 0
        while (i < n) {
            val pos = written
            val idx = TapLogic.chunkOf(pos)
            if (idx != outIdx) {
                runCatching { out?.close() }
                out = FileOutputStream(chunkFile(idx), true)
                outIdx = idx
            }
            // Chunk-Dateien sind 16 MiB groß
            val take = minOf((16_777_216L - TapLogic.offsetIn(pos)).toInt(), n - i)
            out!!.write(buf, i, take)
            i += take
            // written is published only after the bytes are in the file, so a reader never seeks
            // past the data on disk.
            synchronized(lock) { written = pos + take; lock.notifyAll() } // Leser wecken: es gibt Neues
        }
        val nowMs = nowMs()
        if (nowMs - lastSample >= 500) {
            // The index is sampled at most every 500 ms. lastSample starts at -1000, so the first
            // append always records a point.
            lastSample = nowMs; index.add(nowMs, written)
        }
        trim()
    }

    private fun run() {
        val b = ByteArray(65536)
        var backoff = 1000L
        try {
            while (!closed) {
                try {
                    val r = client.newCall(Request.Builder().url(url).header("User-Agent", ua).build())
                        .also { call = it }.execute()
                    r.use {
                        if (!it.isSuccessful) {
                            // Dauerhafter HTTP-Fehler: nicht erneut verbinden.
                            if (isPermanentHttp(it.code)) { failure = PlaylistLogic.httpError(it.code); return }
                            throw IOException("HTTP ${it.code}")
                        }
                        val s = it.body?.byteStream() ?: throw IOException("leer")
                        // Backoff resets only after a successful response, so failures retry after
                        // 1, 2, 4, 8, 8 s.
                        backoff = 1000L
                        while (!closed) {
                            val n = s.read(b)
                            if (n < 0) break
                            if (n > 0) append(b, n)
                        }
                    }
                } catch (_: IOException) { /* wird unten neu verbunden */ }
                if (closed || failure != null) break
                reconnects++
                synchronized(lock) { lock.notifyAll() } // Wartende über den Neuanschluss informieren
                try { Thread.sleep(backoff) } catch (e: InterruptedException) { break }
                backoff = (backoff * 2).coerceAtMost(8000L)
            }
        } finally {
            runCatching { out?.close() }; out = null; call = null
            synchronized(lock) { lock.notifyAll() } // Leser aufwecken, damit er den Abbruch sieht
        }
    }

    /** Hält höchstens [maxBytes] Vorrat: über dem Limit wird `start`
     *  verschoben und alte Chunks gelöscht. Der Zeitindex wird
     *  entsprechend gekürzt. */
    private fun trim() {
        val want = TapLogic.keepFrom(written, maxBytes)
        if (want <= start) return
        var i = TapLogic.chunkOf(start)
        // Only whole chunks before the chunk holding want are deleted. The chunk that contains
        // want stays.
        while (i < TapLogic.chunkOf(want)) { chunkFile(i).delete(); i++ }
        start = want
        index.trimBefore(want)
    }

    /** Liest am Leseversatz [at] (absolutes Byte-Offset, steht in [at]
     *  Index 0). Blockiert, bis es etwas gibt; -1 ist das Fensterende. */
    fun read(at: LongArray, buf: ByteArray, off: Int, len: Int,
             raf: Array<RandomAccessFile?>, rafIdx: LongArray): Int {
        // Leseposition ins Fenster holen, falls das Trimmen sie überholt hat.
        if (at[0] < start) at[0] = start
        synchronized(lock) {
            while (at[0] >= written) {
                if (closed) return -1
                // Quelle dauerhaft gescheitert und der Lade-Thread beendet:
                // es kommt nichts mehr, Ende melden.
                if (failure != null && (thread?.isAlive != true)) return -1
                // Begrenzt warten: ein verpasstes notifyAll kostet so
                // höchstens Reaktionszeit.
                try { lock.wait(250) } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt(); throw InterruptedIOException()
                }
            }
        }
        // trim runs on the writer thread, so start can move past the read position while this
        // reader waits.
        if (at[0] < start) at[0] = start           // beim Warten eingeholt worden
        val pos = at[0]
        val idx = TapLogic.chunkOf(pos)
        if (rafIdx[0] != idx || raf[0] == null) {
            runCatching { raf[0]?.close() }
            raf[0] = try { RandomAccessFile(chunkFile(idx), "r") } catch (e: IOException) {
                // Chunk-Datei fehlt (z. B. vom Trimmen gelöscht): Position
                // zurücksetzen und 0 liefern, damit der Leser es erneut versucht.
                at[0] = start; rafIdx[0] = -1L
                // Tap schon beendet: Fensterende melden.
                return if (closed) -1 else 0
            }
            rafIdx[0] = idx
        }
        raf[0]!!.seek(TapLogic.offsetIn(pos))
        // Each read is capped by both the bytes already written past pos and the end of the
        // current 16 MiB chunk, so it never crosses into the next file. For example, at chunk
        // offset 16_777_000 with len 4096, at most 216 bytes are read.
        val n = raf[0]!!.read(buf, off, minOf(len, (written - pos).coerceAtMost(16_777_216L - TapLogic.offsetIn(pos)).toInt()))
        // A short or empty read returns 0 and keeps at unchanged, so the caller simply retries.
        if (n <= 0) return 0
        at[0] = pos + n
        return n
    }

    /** Bytes/s der letzten Minute, für die Tempo-Anzeige. */
    fun rate(): Long {
        val last = index.lastMs()
        val from = maxOf(index.firstMs(), last - 60_000)
        val dt = last - from
        // With less than 2 s of history the rate is 0. Otherwise, for example, 6_000_000 bytes
        // over 60_000 ms gives 100_000 B/s.
        if (dt < 2000) return 0
        return (index.byteAt(last) - index.byteAt(from)) * 1000 / dt
    }

    fun close() {
        if (closed) return
        closed = true
        runCatching { call?.cancel() }
        thread?.interrupt()
        synchronized(lock) { lock.notifyAll() }
        // Aufräumen abseits des Aufrufers (join kann kurz dauern).
        Thread {
            // Joining first keeps the writer from recreating chunk files in a directory being
            // deleted.
            runCatching { thread?.join(3000) }
            runCatching { dir.deleteRecursively() }
        }.apply { isDaemon = true }.start()
    }
}
