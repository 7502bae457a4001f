package com.gallera.stream

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateListOf
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.io.RandomAccessFile

/*
 * Aufnahme und -Verwaltung.
 *
 * Eine Aufnahme liest über ein eigenes Reader-Handle (`LiveTap.acquire()`)
 * aus dem Live-Puffer und schreibt die Daten in eine `.ts`-Datei, bis sie endet:
 *  - mit EPG-Sendung: am Sendungsende plus dem eingestellten Nachlauf
 *  - ohne Sendung: offen, bis „Stop" gedrückt wird (höchstens 4 Stunden)
 * Zu jeder Datei gehört eine `.json` mit den Metadaten.
 */
object Recorder {

    /** Eine laufende Aufnahme. */
    class Rec(
        val name: String,
        val channelId: String,
        val channel: String,
        val title: String,
        val file: File,
        val startMs: Long,
        /** Absolute Grenze (ms seit 1970). */
        @Volatile var endAtMs: Long,
        /** Des Aufnehmers eigenes Reader-Handle (siehe Objekt-Kopf). */
        val tap: LiveTap,
    ) {
        @Volatile var bytes: Long = 0
        @Volatile var error: String? = null
        @Volatile var running = true
        @Volatile var deleted = false
        var thread: Thread? = null
    }

    val active = mutableStateListOf<Rec>()

    // Höchstdauer einer offenen Live-Aufnahme
    private const val MAX_MS = 4 * 3_600_000L

    /** Alle Aufnahme-Ordner des Geräts: interner Speicher, dann jeder eingelegte Stick. */
    fun dirs(c: Context): List<File> =
        runCatching { c.getExternalFilesDirs("recordings").filterNotNull() }
            .getOrDefault(emptyList())
            .ifEmpty { listOf(File(c.filesDir, "recordings")) }

    /** Bezeichnung eines Speicherorts samt freiem Platz in GB. */
    fun dirLabel(c: Context, i: Int, f: File): String {
        // Integer division rounds down, so 1.9 GB shows as 1, and a failed query shows 0.
        val freeGb = (runCatching { f.usableSpace }.getOrDefault(0L)) / 1_073_741_824L
        val where = if (i == 0) "Interner Speicher" else "USB / Speicherkarte $i"
        return "${Lang.tr(where)} · $freeGb GB ${Lang.tr("frei")}"
    }

    /** Der Ordner, in den neu aufgenommen wird — der gewählte, oder der erste. */
    fun dir(c: Context): File {
        val all = dirs(c)
        // A stored index can point to a removed stick, so the first folder is used instead.
        val d = all.getOrNull(LiveSettings.recDir) ?: all.first()
        d.mkdirs()
        return d
    }

    fun isRecording(channelId: String) = active.any { it.channelId == channelId && it.running }

    /** Startet eine Aufnahme des aktuell laufenden Senders. [prog] steuert Beginn und Ende. */
    fun start(c: Context, ch: Item, prog: EpgEntry?, tap: LiveTap): Rec? {
        // A second start on the same channel returns the running Rec instead of recording twice.
        active.firstOrNull { it.channelId == ch.id && it.running }?.let { return it }
        val started = System.currentTimeMillis()
        val dir = dir(c)
        // Returning here leaves no file behind and acquires no tap.
        if (dir.usableSpace < 300L * 1024 * 1024) return null   // unter 300 MB: lieber gar nicht

        // Ab wann: mit Sendung ab deren Beginn (soweit im Puffer), sonst ab jetzt.
        val showStartApprox = prog?.start?.let { it * 1000 }
        // EPG time becomes buffer-relative: startedWall 1_000_000 and show start 1_060_000 give
        // 60_000, clamped to what the buffer still holds.
        val fromMs = when {
            showStartApprox != null ->
                (showStartApprox - tap.startedWall).coerceIn(tap.oldestMs(), tap.nowMs())
            else -> tap.nowMs()
        }
        // Byte-Position im Puffer zu diesem Zeitpunkt
        val from = if (tap.index.size() == 0) tap.start else tap.index.byteAt(fromMs)
        // Tatsächlicher Startzeitpunkt laut Index, höchstens jetzt
        val startWall = tap.startedWall + tap.index.msAt(from).coerceAtMost(tap.nowMs())
        // Bis wann!
        val lastEpgEnd = prog?.end?.let { it * 1000 + LiveSettings.recPad * 60_000L }
            ?: (started + MAX_MS)
        // With recPad 2, this is the EPG end plus 120_000 ms. If that lies in the past, the loop
        // stops at once and the file stays empty.
        val endAt  = lastEpgEnd
        val title = prog?.title?.takeIf { it.isNotBlank() } ?: ch.title
        // Der Dateiname folgt demselben Startzeitpunkt
        val name  = TapLogic.fileName(ch.title, if (prog != null) title else "", startWall)
        val file  = File(dir, name)

        val rec = Rec(name, ch.id, ch.title, title, file, startWall, endAt, tap.acquire())
        // end 0 marks the file as still running until copy finishes.
        writeMeta(file, rec, running = true)
        val thread = Thread({ copy(rec, from) }, "Rec-${ch.id}")
            .apply { isDaemon = true }
        rec.thread = thread
        // Added before thread.start, so the remove posted when copying ends always finds the
        // entry.
        active.add(rec)
        thread.start()
        RecordService.update(c)
        return rec
    }

    fun stop(c: Context, r: Rec) {
        r.running = false   // beendet die Kopierschleife
        // Breaks a blocking read through the InterruptedIOException caught below.
        r.thread?.interrupt()
        RecordService.update(c)
    }

    fun stopFor(c: Context, channelId: String) {
        active.filter { it.channelId == channelId && it.running }.forEach { stop(c, it) }
    }

    private fun copy(r: Rec, from: Long) {
        // One-element arrays let tap.read carry the read position, its open file and its state
        // across calls; this loop never advances pos itself.
        val pos = longArrayOf(from)
        val raf = arrayOfNulls<RandomAccessFile>(1)
        val closed = longArrayOf(-1L)
        val buf = ByteArray(64 * 1024)
        try {
            FileOutputStream(r.file).use { out ->
                while (r.running) {
                    // Am Endzeitpunkt (inklusive Nachlauf) aufhören
                    if (System.currentTimeMillis() >= r.endAtMs) break
                    val n = try { r.tap.read(pos, buf, 0, buf.size, raf, closed) }
                            // Stop unterbricht einen blockierenden Read
                            catch (e: InterruptedIOException) { break }
                    if (n < 0) { r.error = r.tap.failure ?: "Verbindung beendet"; break }
                    // No data yet; the loop rechecks the stop flag and the end time.
                    if (n == 0) continue                                       // auf Nachschub warten
                    out.write(buf, 0, n); r.bytes += n
                }
            }
        } catch (e: Exception) {
            r.error = e::class.java.simpleName
        } finally {
            runCatching { raf[0]?.close() }    // Lese-Datei des Taps schließen
            // Cleared before writeMeta so the final metadata gets a real end time instead of 0;
            // the tap is released only after that.
            r.running = false
            synchronized(r) { if (!r.deleted) writeMeta(r.file, r, running = false) }
            r.tap.release()
            done(r)
        }
    }

    // Anwendungskontext, um den Dienst nach dem Ende einer Aufnahme zu aktualisieren
    @Volatile private var appCtx: Context? = null
    /**
     * Only the application context is kept, so no Activity is held.
     */
    fun attach(c: Context) { appCtx = c.applicationContext }
    private fun done(r: Rec) {
        val ctx = appCtx
        // The list is changed only on the main looper; ctx stays null if attach was never called,
        // and then the service is not updated.
        Handler(Looper.getMainLooper()).post {
            active.remove(r)
            ctx?.let { RecordService.update(it) }
        }
    }

    // ---- Verwaltung ---------------------------------------------------------

    private fun metaFile(f: File) = File(f.path.removeSuffix(".ts") + ".json")

    private fun writeMeta(f: File, r: Rec, running: Boolean) {
        runCatching {
            metaFile(f).writeText(JSONObject()
                .put("ch", r.channel).put("chId", r.channelId).put("title", r.title)
                .put("start", r.startMs)
                .put("end", if (running) 0L else System.currentTimeMillis())
                .put("bytes", r.bytes).toString())
        }
    }

    /** Eine fertige oder noch laufende Aufnahme, über alle Speicherorte hinweg. */
    class RecFile(
        val file: File,
        val channel: String,
        val title: String,
        val startMs: Long,
        val endMs: Long,
        val bytes: Long,
        val running: Boolean,
    )

    fun list(c: Context): List<RecFile> = buildList {
        dirs(c).forEach { d ->
            d.listFiles { f -> f.isFile && f.name.endsWith(".ts") }?.forEach { f ->
                val meta = runCatching { JSONObject(metaFile(f).readText()) }.getOrNull()
                // Running state comes from memory, so after a restart a file whose metadata still
                // says end 0 shows as finished.
                val live = active.any { it.file == f && it.running }
                // optLong gives 0 for a missing key, not null, so lastModified applies only when
                // the JSON is missing or unreadable.
                add(RecFile(f,
                    channel = meta?.optString("ch").orEmpty(),
                    title = meta?.optString("title")?.ifBlank { null }
                        ?: f.name.removeSuffix(".ts"),
                    startMs = meta?.optLong("start") ?: f.lastModified(),
                    endMs = meta?.optLong("end") ?: f.lastModified(),
                    bytes = f.length(),
                    running = live))
            }
        }
    }.sortedByDescending { it.startMs }

    fun delete(c: Context, f: RecFile) {
        // Eine noch laufende Aufnahme dieser Datei zuerst stoppen
        active.firstOrNull { it.file == f.file }?.let {
            synchronized(it) { it.deleted = true }
            stop(c, it)
        }
        runCatching { f.file.delete() }
        runCatching { metaFile(f.file).delete() }
    }

    /** Als `Item` für den normalen Player. */
    fun itemOf(f: RecFile) = Item(
        id = "rec:${f.file.name.hashCode()}", kind = Kind.MOVIE,
        title = f.title, year = null, url = fileUrl(f.file), logo = null,
        group = "Aufnahmen")
}
