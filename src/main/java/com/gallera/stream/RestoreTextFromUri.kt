package com.gallera.stream

import android.content.Context
import android.net.Uri

import kotlin.io.use

private const val MAX_INPUT_BYTES = 4 * 1024 * 1024

/** Liest eine Sicherung aus einem Dokument und stellt sie wieder her. */
suspend fun restoreTextFromUri(context: Context, uri: Uri): Int = runCatching {
    val input = context.contentResolver.openInputStream(uri) ?: return@runCatching -1
    val bytes = input.use { it.readBytes() }
    // More than 4,194,304 bytes returns -1, as do a null stream and any exception thrown here.
    if (bytes.size > MAX_INPUT_BYTES) return@runCatching -1
    val text = String(bytes, Charsets.UTF_8)
    Backup.restoreText(context, text)
}.getOrDefault(-1)
