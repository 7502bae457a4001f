package com.gallera.stream

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Dès qu'un item est déjà focalisé, le nouvel item focalisé n'est promu
 * qu'après 300 ms ; le tout premier l'est immédiatement.
 */
suspend fun focusDelay(item: Item, focusedState: MutableState<Item?>) {
    // If the coroutine is cancelled during the delay, the item is never promoted.
    if (focusedState.value != null) delay(300)
    focusedState.value = item
}
