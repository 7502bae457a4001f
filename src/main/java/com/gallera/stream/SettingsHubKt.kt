/*
 * Backs a settings screen: suspend helpers run backup file work on Dispatchers.IO, then report
 * results as German text by writing Compose MutableState holders through three small setters.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Any non-negative count, zero included, counts as success and restarts profiles; a negative one
 * shows the error message.
 */
internal suspend fun storagePageLoadFrom(ctx: Context, uri: Uri, backupMsg: MutableState<String?>) {
    val n = withContext(Dispatchers.IO) { restoreTextFromUri(ctx, uri) }
    if (n >= 0) Profiles.restart(ctx) else setBackupMessage(backupMsg, "Keine gültige Sicherung gefunden.")
}

/**
 * A null export, a null stream or any exception all yield false; mode "wt" truncates the target
 * before the UTF-8 bytes are written.
 */
private fun writeBackup(ctx: Context, uri: Uri, full: Boolean): Boolean =
    runCatching {
        val text = Backup.exportText(ctx, full) ?: return@runCatching false
        ctx.contentResolver.openOutputStream(uri, "wt")?.use { it.write(text.toByteArray(Charsets.UTF_8)) }
            ?: return@runCatching false
        true
    }.getOrDefault(false)

/**
 * Differs from the full variant only by passing full = false.
 */
internal suspend fun storagePageSaveAs(ctx: Context, uri: Uri, backupMsg: MutableState<String?>) {
    setBackupMessage(backupMsg, if (withContext(Dispatchers.IO) { writeBackup(ctx, uri, false) }) "Sicherung gespeichert." else "Sicherung fehlgeschlagen.")
}

internal suspend fun storagePageSaveAsFull(ctx: Context, uri: Uri, backupMsg: MutableState<String?>) {
    setBackupMessage(backupMsg, if (withContext(Dispatchers.IO) { writeBackup(ctx, uri, true) }) "Sicherung gespeichert." else "Sicherung fehlgeschlagen.")
}

internal suspend fun updateSectionCheck(
    ctx: Context,
    status: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    // A successful null release means no newer version; blank notes are left out of the status.
    AppUpdate.check(ctx)
        .onSuccess { rel ->
            setUpdateStatus(status, if (rel == null) "Du hast die neueste Version." else "Neu: Version ${rel.name}" + (if (rel.notes.isNotBlank()) " – ${rel.notes}" else ""))
        }
        .onFailure { setUpdateStatus(status, it.message ?: "Fehler") }
    // Reached after either outcome, so busy clears on success and failure alike.
    setUpdateBusy(busy, false)
}

internal fun setBackupMessage(backupMsg: MutableState<String?>, msg: String) { backupMsg.value = msg }

internal fun setUpdateStatus(status: MutableState<String?>, msg: String) { status.value = msg }

internal fun setUpdateBusy(busy: MutableState<Boolean>, on: Boolean) { busy.value = on }
