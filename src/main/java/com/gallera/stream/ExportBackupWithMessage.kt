package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Erstellt eine Sicherung außerhalb des UI-Threads und meldet das Ergebnis. */
suspend fun exportBackupWithMessage(context: Context, backupMsg: MutableState<String?>) {
    val file = withContext(Dispatchers.IO) { exportBackup(context) }
    // A null file means the export failed; otherwise the absolute path is shown.
    backupMsg.value = file?.let { "Gespeichert: ${it.absolutePath}" } ?: "Sicherung fehlgeschlagen."
}
