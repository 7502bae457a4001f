package com.gallera.stream

import android.content.Context

import java.io.File

/** Erstellt eine Sicherung und liefert ihre Datei. */
suspend fun exportBackup(context: Context): File? = Backup.export(context)
