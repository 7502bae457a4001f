/*
 * Checks a release source for a newer build, caches the result, and downloads and installs the
 * APK. The source can be a GitHub "latest release" response or a small JSON file. Its format is
 * chosen by whether the response has a tag_name. check() is the single network path: autoCheck and
 * startCheck only throttle it and otherwise replay the cached hint through restore(). The hint is
 * held in `available` and in the "known" preference. Later, downloadAndInstall writes the APK to
 * the cache directory and hands it to the system installer.
 */
package com.gallera.stream

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/** Prüft, lädt und installiert neue Versionen. */
object AppUpdate {
    /** Standard: das öffentliche GitHub-Repository. */
    const val DEFAULT_URL =
        "https://api.github.com/repos/example-owner/example-app/releases/latest"

    /**
     * Observable state with a private setter; only check() and restore() assign it, and a null
     * result from check() clears it.
     */
    var available by mutableStateOf<UpdateInfo?>(null)
        private set
    var promptDismissed by mutableStateOf(false)

    private fun prefs(c: Context) = c.getSharedPreferences("gallera_upd", Context.MODE_PRIVATE)
    /**
     * A missing, null or blank stored value falls back to DEFAULT_URL, so setUrl(c, "  ") stores
     * "" and restores the default.
     */
    fun url(c: Context): String = (prefs(c).getString("url", "") ?: "").ifBlank { DEFAULT_URL }
    fun setUrl(c: Context, v: String) = prefs(c).edit().putString("url", v.trim()).apply()
    /**
     * Automatic checking is on until setAuto turns it off.
     */
    fun auto(c: Context): Boolean = prefs(c).getBoolean("auto", true)
    fun setAuto(c: Context, on: Boolean) = prefs(c).edit().putBoolean("auto", on).apply()

    /**
     * Uses longVersionCode from API 28 on, else the deprecated int versionCode; any lookup failure
     * yields 0.
     */
    fun currentCode(c: Context): Long = runCatching {
        val pi = c.packageManager.getPackageInfo(c.packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            pi.longVersionCode else @Suppress("DEPRECATION") pi.versionCode.toLong()
    }.getOrDefault(0L)

    /**
     * Null versionName or a failed lookup both give "".
     */
    fun currentName(c: Context): String =
        runCatching { c.packageManager.getPackageInfo(c.packageName, 0).versionName }
            .getOrNull().orEmpty()

    /** Liest die Veröffentlichung — GitHub-Release oder unsere file-Datei. */
    suspend fun check(c: Context): Result<UpdateInfo?> = withContext(Dispatchers.IO) {
        // Every exception, including error() calls and JSON parse errors, becomes a failed Result
        // instead of propagating.
        runCatching {
            val u = url(c)
            if (u.isBlank()) error("Keine Update-Adresse eingetragen")
            val req = Request.Builder().url(u)
                .header("User-Agent", "GALLERA Stream")
                .header("Accept", "application/vnd.github+json")
                .build()
            Net.base.newCall(req).execute().use { resp ->
                if (resp.code == 404) error("Noch keine Veröffentlichung gefunden")
                if (!resp.isSuccessful) error("Fehler ${resp.code}")
                val body = resp.body?.string().orEmpty()
                val json = JSONObject(body)
                // The presence of tag_name decides the format; any other JSON object is read as
                // the custom file, resolved against the same URL.
                val found = if (json.has("tag_name")) fromGithub(c, json) else fromFile(c, u, json)
                // The timestamp is only written after parsing succeeds, so a failed check leaves
                // autoCheck due on the next call.
                prefs(c).edit().putLong("last", System.currentTimeMillis()).apply()
                available = found
                // Persisting null removes the cached hint, so a newer-but-gone release stops being
                // shown.
                remember(c, found)
                found
            }
        }
    }

    /** GitHub-Release → neuere, nicht vorab veröffentlichte Version mit APK. */
    @Throws(IOException::class)
    private fun fromGithub(c: Context, json: JSONObject): UpdateInfo? {
        val tag = json.optString("tag_name")
        // Drafts and prereleases never produce an update, whatever their tag.
        if (json.optBoolean("draft") || json.optBoolean("prerelease")) return null
        if (!UpdateLogic.isNewerName(currentName(c), tag)) return null
        val assets = json.optJSONArray("assets")
        val list = buildList {
            if (assets != null) for (i in 0 until assets.length()) {
                val a = assets.optJSONObject(i) ?: continue
                add(a.optString("name") to a.optString("browser_download_url"))
            }
        }
        // A release without a matching asset yields null, treated like "no update".
        val apk = UpdateLogic.pickApk(list) ?: return null
        // Keeps the first four non-empty lines that are not Markdown headings, e.g. "## Changes",
        // "- Fix A", "", "- Fix B" becomes "- Fix A · - Fix B".
        val notes = json.optString("body").lineSequence()
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
            .take(4).joinToString(" · ")
        // Code 0 tells restore() to compare by name rather than by version code.
        return UpdateInfo(
            code = 0L, // GitHub vergleicht über den Namen
            name = tag.trimStart('v', 'V'),
            apkUrl = apk,
            notes = notes.take(300),
        )
    }

    /** Eigene Update-Datei mit versionCode, apk, versionName und notes. */
    private fun fromFile(c: Context, baseUrl: String, json: JSONObject): UpdateInfo? {
        // versionCode and apk are mandatory; if either is missing, check() returns a failure
        // rather than null. versionName defaults to the code as text.
        val code = json.optLong("versionCode", 0L)
        val refn = json.optString("apk")
        if (code <= 0L || refn.isBlank()) error("Update-Datei unvollständig")
        if (!UpdateLogic.isNewer(currentCode(c), code)) return null
        return UpdateInfo(code, json.optString("versionName", code.toString()),
            UpdateLogic.resolve(baseUrl, refn), json.optString("notes"))
    }

    /** Automatische Prüfung — nur wenn sie fällig und eingeschaltet ist. */
    suspend fun autoCheck(c: Context) {
        if (!auto(c)) return
        val last = prefs(c).getLong("last", 0L)
        // Between due checks, the last known hint is shown again from preferences.
        if (!UpdateLogic.due(last, System.currentTimeMillis())) {
            restore(c); // Hinweis vom letzten Mal wieder zeigen, ohne erneut zu prüfen
            return
        }
        check(c)
    }

    /**
     * Beim Start prüfen: höchstens alle 10 Minuten. Schnelles Schließen und erneutes
     * Öffnen löst deshalb keinen unnötigen Netzabruf aus.
     */
    suspend fun startCheck(c: Context) {
        if (!auto(c)) return
        val now = System.currentTimeMillis()
        val last = prefs(c).getLong("last_start", 0L)
        // The now >= last guard makes a timestamp in the future (clock moved back) count as
        // expired. Example: last at 10:00, now 10:05 restores; 10:11 fetches.
        if (now >= last && now - last < 10 * 60 * 1_000L) {
            restore(c)
            return
        }
        // Zeitpunkt vor dem Netzabruf merken, damit mehrere schnelle Neustarts warten.
        prefs(c).edit().putLong("last_start", now).apply()
        check(c)
    }

    /** Erkannte Veröffentlichung lokal merken, damit der Hinweis ohne Netzverkehr überlebt. */
    private fun remember(c: Context, u: UpdateInfo?) {
        // Stored under short keys c, n, a and t, read back in the same order by restore().
        prefs(c).edit().apply {
            if (u == null) remove("known") else putString(
                "known",
                JSONObject().put("c", u.code).put("n", u.name).put("a", u.apkUrl).put("t", u.notes).toString()
            )
        }.apply()
    }

    /** Einen bereits gefundenen, weiterhin neueren Hinweis wiederherstellen. */
    private fun restore(c: Context) {
        val raw = prefs(c).getString("known", null) ?: return
        // A corrupt cache entry is ignored silently.
        val json = runCatching { JSONObject(raw) }.getOrNull() ?: return
        val cached = UpdateInfo(
            json.optLong("c"), json.optString("n"), json.optString("a"), json.optString("t")
        )
        // Same branching as when the hint was created: code-based for file sources, name-based for
        // GitHub (code 0).
        val stillNewer = if (cached.code > 0) UpdateLogic.isNewer(currentCode(c), cached.code)
                         else UpdateLogic.isNewerName(currentName(c), cached.name)
        // Once the installed version has caught up, the stale cache is deleted.
        if (stillNewer) available = cached else remember(c, null)
    }

    // ── Download --------------------------------------------------------------------

    suspend fun downloadAndInstall(c: Context, u: UpdateInfo, status: (String) -> Unit) {
        // A progress value of -1 means unknown length and is shown without a percentage.
        download(c, u) { p -> status(if (p >= 0) "Lade … $p %" else "Lade …") }.onSuccess { file ->
            status(if (install(c, file)) "Installation gestartet"
                   else "Erlaube der App einmal „Apps installieren“ und tippe dann erneut.")
        }.onFailure { status(it.message ?: "Fehler") }
    }

    suspend fun download(c: Context, info: UpdateInfo, onProgress: (Int) -> Unit): Result<File> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Emptying the directory first keeps at most one APK in the cache.
                val dir = File(c.cacheDir, "updates").apply { mkdirs() }
                dir.listFiles()?.forEach { it.delete() } // alte Versionen aufräumen
                val out = File(dir, "gallera-update.apk")
                val req = Request.Builder().url(info.apkUrl)
                    .header("User-Agent", "GALLERA Stream").build()
                // Longer timeouts than the check request, since the body is a full APK.
                Net.withTimeouts(15L, 60L).newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) error("Fehler ${resp.code}")
                    val body = resp.body ?: error("Leere Antwort")
                    val total = body.contentLength()
                    body.byteStream().use { input ->
                        out.outputStream().use { output ->
                            val buf = ByteArray(64 * 1024)
                            var done = 0L
                            // Starts at -2 so the first value, even -1 or 0, is always reported.
                            var last = -2
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                output.write(buf, 0, n)
                                done += n
                                // Example: total 2,000,000 bytes, done 65,536 gives 3; without a
                                // Content-Length, total is -1 and pct stays -1.
                                val pct = if (total > 0) (done * 100 / total).toInt() else -1
                                // Reports only on change, at most about 101 calls for a known
                                // length.
                                if (pct != last) { last = pct; onProgress(pct) }
                            }
                        }
                    }
                    out
                }
            }
        }

    /** Startet den Installer. Meldet zurück, ob der Installer gestartet wurde. */
    fun install(c: Context, apk: File): Boolean {
        // From API 26 the app needs the unknown-sources permission; without it the settings screen
        // is opened and false is returned, so the user must tap again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !c.packageManager.canRequestPackageInstalls()) {
            // Berechtigung fehlt → einmal in die Systemeinstellungen schicken.
            runCatching {
                c.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:${c.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            return false
        }
        // The authority is the package name plus ".fileprovider".
        val uri = FileProvider.getUriForFile(c, "${c.packageName}.fileprovider", apk)
        return runCatching {
            // True only if startActivity did not throw; the outcome of the installation itself is
            // not observed.
            c.startActivity(Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }.isSuccess
    }
}
