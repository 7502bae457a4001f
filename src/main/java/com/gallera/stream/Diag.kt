/*
 * Keeps the latest error message, when it happened and a running error count in Compose snapshot
 * state, so composables reading these properties recompose whenever report() or a setter changes
 * them.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Diag: kleiner Teil, der auf dem Bildschirm landet.
 * Wird von der UI beobachtet (Compose), daher als mutableStateOf.
 */
object Diag {
    private val lastErrorState: MutableState<String?> = mutableStateOf<String?>(null)
    private val lastErrorAtState: MutableLongState = mutableLongStateOf(0L)
    private val errorCountState: MutableLongState = mutableLongStateOf(0L)

    var lastError: String?
        get() = lastErrorState.value
        set(value) { lastErrorState.value = value }
    var lastErrorAt: Long
        get() = lastErrorAtState.longValue
        set(value) { lastErrorAtState.longValue = value }
    var errorCount: Long
        get() = errorCountState.longValue
        set(value) { errorCountState.longValue = value }

    fun report(msg: String) {
        // Only the first 160 characters are kept, so a 200-character message shows its first 160.
        lastError = msg.take(160)
        lastErrorAt = System.currentTimeMillis()
        // Counts every report, not only distinct messages.
        errorCount += 1
    }
}
