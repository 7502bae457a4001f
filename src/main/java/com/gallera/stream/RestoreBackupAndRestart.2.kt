package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Stellt eine Sicherung außerhalb des UI-Threads wieder her und startet bei Erfolg neu. */
suspend fun restoreBackupAndRestart(context: Context, backupMsg: MutableState<String>) {
    val count = withContext(Dispatchers.IO) { restoreBackup(context) }
    // Only a negative count means failure; zero restored entries still triggers the restart.
    if (count >= 0) Profiles.restart(context)
    else backupMsg.value = "Keine gültige Sicherung gefunden."
}
