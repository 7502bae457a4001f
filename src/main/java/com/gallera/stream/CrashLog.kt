package com.gallera.stream

import android.content.Context

/**
 * Absturz → eine Zeile "Exception · App-Datei:Zeile" in den Prefs merken, danach an den
 * vorherigen Handler weiterreichen. Nur lokales SharedPreferences.
 */
object CrashLog {
    private const val PREFS = "gallera_crash"
    fun install(ctx: Context) {
        val app = ctx.applicationContext
        // Saved before replacing it, so the crash still reaches the earlier handler.
        val prev = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            try {
                // Keeps only the app's own frames, the first four from the top, joined with " < ".
                val loc = e.stackTrace.filter { it.className.startsWith("com.gallera") }.take(4)
                    .joinToString(" < ") { "${it.fileName}:${it.lineNumber}" }
                val line = e.javaClass.simpleName + (if (e is OutOfMemoryError) " (Speicher voll)" else "") +
                    (if (loc.isNotEmpty()) " · $loc" else "")
                // commit() writes synchronously, because the process may end right after this
                // handler.
                app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("last", line).putLong("at", System.currentTimeMillis()).commit()
            } catch (_: Throwable) { /* Handler darf nie selbst scheitern */ }
            // Runs even if saving failed; with no earlier handler, nothing follows.
            prev?.uncaughtException(t, e)
        }
    }

    /** Letzter gemerkter Absturz (Zusammenfassung, Zeitstempel) oder null. */
    fun last(ctx: Context): Pair<String, Long>? {
        val p = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val l = p.getString("last", null) ?: return null
        return l to p.getLong("at", 0L)
    }
}
