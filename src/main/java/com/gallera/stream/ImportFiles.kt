package com.gallera.stream

import android.content.Context
import android.net.Uri
import android.os.Build
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Speichert importierte M3U-Dateien im internen Speicher, damit sie als
 * Katalog-Quelle nutzbar sind. Zurückgegeben wird die file://-URI der Datei.
 */
object ImportFiles {

    fun dir(c: Context): File = File(c.filesDir, "imports").apply { mkdirs() }
    fun tmpDir(c: Context): File = File(c.cacheDir, "upload").apply { mkdirs() }

    private fun safeName(raw: String): String {
        // Only the last path segment without its extension is kept. "a/b/My List!.m3u8" becomes
        // "My List_". Other characters become "_", the result is capped at 60 chars, and a blank
        // result falls back to "Playlist".
        val base = raw.substringAfterLast('/').substringBeforeLast('.')
            .replace(Regex("[^\\p{L}\\p{N} ._-]"), "_")
            .trim().take(60).ifBlank { "Playlist" }
        // The suffix keeps imports with the same name apart. It is the clock modulo 100000, at
        // most five digits, e.g. 1700000012345 ms gives "List_12345.m3u".
        return "${base}_${System.currentTimeMillis() % 100000}.m3u"
    }

    /** Prüft den Dateikopf auf M3U und speichert die Datei als lokale Katalog-Quelle. */
    fun save(c: Context, name: String, src: File): String? {
        if (!src.exists() || src.length() < 8) return null
        // Only the first 512 bytes at most are sniffed. A read error leaves an empty head.
        val head = runCatching { src.inputStream().use { s -> ByteArray(512).let { val n = s.read(it); if (n > 0) String(it, 0, n, Charsets.UTF_8) else "" } } }.getOrDefault("")
        if (!XtreamLogic.looksLikeM3u(head)) return null
        var dst = File(dir(c), safeName(name))
        while (!dst.createNewFile()) dst = File(dir(c), safeName(name))
        // A rename is tried first. Only if it fails is the file copied, and a copy error makes the
        // result null.
        if (!src.renameTo(dst)) runCatching { src.copyTo(dst, overwrite = true) }.exceptionOrNull()?.let { return null }
        return Uri.fromFile(dst).toString()
    }

    /** Liest eine vom Nutzer gewählte Datei (SAF) – z.B. eine M3U – als Katalog-Quelle. */
    fun fromUri(c: Context, uri: Uri): String? {
        val tmp = File(tmpDir(c), "pick_${System.currentTimeMillis()}")
        return try {
            c.contentResolver.openInputStream(uri)?.use { inp -> tmp.outputStream().use { inp.copyTo(it) } } ?: return null
            save(c, uri.lastPathSegment ?: "Playlist", tmp)
        } catch (_: Exception) { null } finally { tmp.delete() }
    }

    /** Bug-Report: letzter Crash (falls vorhanden) + App-/Geräteinfos. */
    fun crashText(c: Context): String? {
        val (report, ts) = CrashLog.last(c) ?: return null
        val when_ = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(Date(ts))
        val version = AppUpdate.currentName(c)
        return "$report\n\n$when_\nGALLERA Stream $version · Android ${Build.VERSION.RELEASE} · ${Build.MANUFACTURER} ${Build.MODEL}"
    }
}
