/*
 * Restores a backup on the IO dispatcher and calls Profiles.restart when the restored count is
 * non-negative, otherwise reports an error. The Uri overload reads the file itself and reports
 * through PlaylistStore; the other delegates to restoreBackup and writes into backupMsg.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun restoreBackupAndRestart(context: Context, uri: Uri) {
    val count = withContext(Dispatchers.IO) {
        runCatching {
            // A null stream and any thrown exception both end as -1, which counts as failure.
            val bytes = context.contentResolver.openInputStream(uri)?.use { inp -> inp.readBytes() }
            // Backups larger than 4 MiB are rejected.
            if (bytes != null && bytes.size <= 4194304) {
                Backup.restoreText(context, String(bytes, Charsets.UTF_8))
            } else {
                -1
            }
        }.getOrDefault(-1)
    }
    // A count of zero still counts as success and triggers the restart.
    if (count >= 0) Profiles.restart(context)
    else PlaylistStore.setError("Keine gültige Sicherung gefunden.")
}

/** Stellt eine Sicherung außerhalb des UI-Threads wieder her und startet bei Erfolg neu. */
suspend fun restoreBackupAndRestart(context: Context, backupMsg: MutableState<String?>) {
    // Failure text goes into backupMsg rather than PlaylistStore's error.
    val count = withContext(Dispatchers.IO) { restoreBackup(context) }
    if (count >= 0) Profiles.restart(context)
    else backupMsg.value = "Keine gültige Sicherung gefunden."
}

