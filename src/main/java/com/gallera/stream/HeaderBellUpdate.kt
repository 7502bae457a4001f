package com.gallera.stream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/** Update aus der Glocke installieren: Fortschritt in die Glocken-Statuszeile,
 *  alle Meldungen außer "Lade…" zusätzlich als Toast. */
suspend fun bellUpdateInstall(context: Context, upd: UpdateInfo, upStatus: MutableState<String>) {
    AppUpdate.downloadAndInstall(context, upd) { s -> onBellUpdateStatus(context, upStatus, s) }
}

private fun onBellUpdateStatus(context: Context, upStatus: MutableState<String>, s: String) {
    upStatus.value = s
    // Messages starting with "Lade" only update the status line. All others are also shown as a
    // long toast, translated, while the status line keeps the raw text.
    if (!s.startsWith("Lade")) {
        Toast.makeText(context, Lang.tr(s), Toast.LENGTH_LONG).show()
    }
}
