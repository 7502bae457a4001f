package com.gallera.stream

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** PSimplePanel key filter: true for a right-arrow key press. */
private val PSimplePanelKeyFilter: (KeyEvent) -> Boolean = {
    it.type == KeyEventType.KeyDown && it.key == Key.DirectionRight
}
