/*
 * Two Compose modifiers catch remote key events before child elements see them. A Menu key-down
 * fires its callback at once. A center key-down that the platform marks as a long press sets a
 * remembered flag and is consumed. The matching key-up then clears the flag and fires the
 * long-press callback. Any other event, including a short center press, returns false so normal
 * handling goes on.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Remote keys:
 *  • MENU key → [onFav]
 *  • OK (center) long-press, on release → [onFav] */
@Composable
fun Modifier.favKeys(onFav: () -> Unit): Modifier {
    // The flag is kept across recompositions, so repeat key-downs of a held center key stay
    // consumed after the first long-press event.
    val longDone = remember { mutableStateOf(false) }
    return this.onPreviewKeyEvent { e ->
        when {
            e.key == Key.Menu && e.type == KeyEventType.KeyDown -> { onFav(); true }
            e.key == Key.DirectionCenter && e.type == KeyEventType.KeyDown &&
                (longDone.value || e.nativeKeyEvent.isLongPress) -> { longDone.value = true; true }
            // The flag is cleared before the callback, so the next press starts fresh.
            e.key == Key.DirectionCenter && e.type == KeyEventType.KeyUp && longDone.value -> {
                longDone.value = false; onFav(); true
            }
            else -> false
        }
    }
}

/** Remote keys:
 *  • MENU key → [onMenu]
 *  • OK (center) long-press, on release → [onLong] */
@Composable
fun Modifier.menuKeys(onMenu: () -> Unit, onLong: () -> Unit): Modifier {
    val longDone = remember { mutableStateOf(false) }
    return this.onPreviewKeyEvent { e ->
        when {
            e.key == Key.Menu && e.type == KeyEventType.KeyDown -> { onMenu(); true }
            // A short press has the flag false and no long-press mark, so both its key-down and
            // key-up fall through to the normal click.
            e.key == Key.DirectionCenter && e.type == KeyEventType.KeyDown &&
                (longDone.value || e.nativeKeyEvent.isLongPress) -> { longDone.value = true; true }
            e.key == Key.DirectionCenter && e.type == KeyEventType.KeyUp && longDone.value -> {
                longDone.value = false; onLong(); true
            }
            else -> false
        }
    }
}
