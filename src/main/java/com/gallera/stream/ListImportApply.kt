/*
 * Turns an imported file into per-status id lists. Rows are parsed, matched against
 * PlaylistStore.channels, stored through ImportedLists under a source key derived from the bytes,
 * and summed up in a long toast.
 */
package com.gallera.stream

import android.content.Context
import android.widget.Toast

/** Importiert eine Liste und ordnet die gefundenen Titel dieser Playlist den Kategorien zu. */
object ListImportApply {

    fun run(ctx: Context, name: String, bytes: ByteArray) {
        // A parse failure yields no rows, so the import still finishes and reports zero titles
        // read.
        val rows = runCatching { ListImportLogic.parse(name, bytes) }.getOrDefault(emptyList())
        val matched = ListImportLogic.match(rows, PlaylistStore.channels)

        val src = ImportedLists.sourceOf(bytes)
        // Each status gets its own set call, including with an empty id list.
        for (st in ListImportLogic.Status.values()) {
            val ids = matched.filter { it.second == st }.map { it.first.id }.distinct()
            ImportedLists.set(ctx, src, st, ids)
        }

        Toast.makeText(
            ctx,
            "${Lang.tr("Liste importiert")}: ${rows.size} ${Lang.tr("Titel gelesen")}, " +
                "${matched.size} ${Lang.tr("in deiner Playlist gefunden")} · " +
                "${Lang.tr("Kategorien")} > $src",
            Toast.LENGTH_LONG,
        ).show()
    }
}
