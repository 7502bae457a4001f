package com.gallera.stream

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class GuideRowKeyHandler(
    private val entry: EpgEntry,
    private val entries: List<EpgEntry>,
    private val onShift: (EpgEntry) -> Unit,
    private val scope: CoroutineScope,
    private val thisBox: BoxScope,
    private val blockReqs: HashMap<Long, FocusRequester>,
    private val cellReq: FocusRequester
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        // MediaRewind / MediaFastForward = teclas del mando.
        // FF salta al programa de mañana, RW al de ayer. Saltamos la guía 24h.
        if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.MediaRewind || event.key == Key.MediaFastForward)
        ) {
            val target = entry.start + if (event.key == Key.MediaFastForward) 86_400L else -86_400L
            // Picks the block whose start is nearest target, ties going to the earlier one; with
            // entries empty, next is null and the key is still consumed.
            val next = entries.minByOrNull { kotlin.math.abs(it.start - target) }
            // The same start means nothing lies nearer a day away, so no shift happens.
            if (next != null && next.start != entry.start) {
                onShift(next)
                scope.launch {
                    // Waits about one 60 Hz frame so the shifted row is composed before focus
                    // moves.
                    delay(16)
                    runCatching { blockReqs[next.start]?.requestFocus() }
                }
            }
            return true
        }
        // D-pad izquierda/derecha: navegación lineal entre bloques.
        if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.DirectionRight || event.key == Key.DirectionLeft)
        ) {
            // If entry is missing from entries, idx is -1: Right lands on the first block and Left
            // falls through to cellReq.
            val idx = entries.indexOfFirst { it.start == entry.start }
            val targetIdx = if (event.key == Key.DirectionRight) idx + 1 else idx - 1
            if (targetIdx < 0) {
                runCatching { cellReq.requestFocus() }
            } else if (targetIdx <= entries.lastIndex) {
                val nextEntry = entries[targetIdx]
                // Disparar el shift antes de mover el foco.
                onShift(nextEntry)
                // Esperar 2 frames antes de pedir el foco del bloque.
                scope.launch {
                    withFrameNanos { }
                    withFrameNanos { }
                    runCatching { blockReqs[nextEntry.start]?.requestFocus() }
                }
            }
            // Si idx == lastIndex y user sigue derecha, NO hacer nada
            // (consumir el evento sin moverse).
            return true
        }
        // KeyUp and other keys pass on for default handling.
        return false
    }
}
