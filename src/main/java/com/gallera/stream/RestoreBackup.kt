package com.gallera.stream

import android.content.Context

/** Stellt die Sicherung wieder her. */
suspend fun restoreBackup(context: Context): Int = Backup.restore(context)
