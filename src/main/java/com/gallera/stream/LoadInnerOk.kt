package com.gallera.stream

import android.content.Context

import java.util.concurrent.CancellationException

/** Laedt die Playlist von [u] herunter, baut sie auf, speichert sie und zeigt sie an.
 * Gibt bei Erfolg true zurueck, bei einem Fehler [usedCache]. Ein Abbruch wird weitergeworfen. */
private suspend fun PlaylistStore.loadInnerOk(
    c: Context, u: String, ask: Boolean, forceAsk: Boolean,
    before: Long, usedCache: Boolean, save: Boolean,
): Boolean {
    return try {
        val (path, enc) = downloadWithRetry(c, u)
        val gz = tmp(gzFile(c, u))
        val built = build(c, path, false, enc, ask, gz, forceAsk)
        val parsed = built.parsed
        if (parsed.counts.isEmpty()) throw PlaylistError("Keine Sender in der Playlist gefunden.")
        downloadDone = true
        val epg = epgFor(u, parsed.epgUrls)
        phase = "Kategorien werden sortiert …"
        val order = fetchOrder(u)
        phase = "Playlist wird gespeichert …"
        writeCache(c, u, parsed.items, epg, order, parsed.counts, parsed.bytes, built.hidden)
        Catchup.saveParsed(c, u, parsed.catchup)
        // The temporary gz file is committed only after the cache and catchup data are written.
        commitGz(c, u, gz)
        // Unveraenderte Sender: nur Zusatzdaten aktualisieren statt alles neu anzuzeigen.
        if (sig(parsed.items) == before && usedCache && built.hidden == shownHidden) {
            primaryEpg = epg; primaryOrder = order; langCounts = parsed.counts
            langBytes = parsed.bytes; restartCatchup(c)
        } else {
            show(c, u, parsed.items, epg, order, parsed.counts, parsed.bytes, built.hidden)
        }
        loadExtras(c, true)
        if (save) finishSave(c, u)
        askNext = false
        true
    } catch (t: CancellationException) {
        if (save) failPending(c, "Laden abgebrochen. Deine Angaben bleiben gespeichert.")
        throw t
    } catch (oom: OutOfMemoryError) {
        // Beim naechsten Laden erneut nach der Auswahl fragen.
        askNext = true
        if (save) failPending(c, "Die gewählten Inhalte sind zu groß für den Speicher dieses Geräts. Bitte weniger Sprachen wählen.")
        if (rawChannels.isEmpty() || save) error = "Die gewählten Inhalte sind zu groß für den Speicher dieses Geräts. Bitte weniger Sprachen wählen."
        usedCache
    } catch (e: Exception) {
        // Failures that happen after cancellation are rethrown as cancellation rather than shown
        // as errors.
        if (cancelled()) {
            if (save) failPending(c, "Laden abgebrochen. Deine Angaben bleiben gespeichert.")
            throw CancellationException("abgebrochen")
        }
        val detail = if (e is ParseStop) "Die gewählten Inhalte sind zu groß für den Speicher dieses Geräts. Bitte weniger Sprachen wählen." else PlaylistLogic.friendlyError(e)
        // ParseStop counts as too large, like out-of-memory.
        if (e is ParseStop) askNext = true
        // Errors are shown only when rawChannels is empty or on save, so existing channels stay
        // visible.
        if (rawChannels.isEmpty() || save) error = detail
        if (save) failPending(c, detail)
        // A failure still reports true if cached data was used.
        usedCache
    }
}
