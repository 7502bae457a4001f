package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Shared state for the billboard's backdrop: the focused item, whether a card
 * currently holds focus, and the layout coordinates of the focused card.
 */
object Billboard {
    var active by mutableStateOf(false)
    var focused by mutableStateOf<Item?>(null)

    /**
     * Plain field rather than snapshot state, so assigning it never triggers recomposition.
     */
    var focusCo: LayoutCoordinates? = null

    /** Set to true when a non-live card is marked as the billboard's item. */
    var cardFocus by mutableStateOf(false)

    fun mark(item: Item) {
        // Live items leave both cardFocus and focused unchanged.
        if (item.kind != Kind.LIVE) {
            cardFocus = true
            // Only bump when the title changes.
            if (focused?.id != item.id) focused = item
        }
    }
}
