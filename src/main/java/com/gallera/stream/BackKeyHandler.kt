/*
 * Key handler for the stream screen that holds the screen's shared Compose state and is used
 * directly as a (KeyEvent) -> Boolean callback. Every key refreshes the interaction time. Back is
 * consumed on both its down and up events, and only its key-up forwards all the held state to
 * handleBack.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// gestion de la touche Retour
class BackKeyHandler(val interact: MutableLongState, val curItem: Item?, val onBack: () -> Unit, val lastBackAt: MutableLongState, val scrubTarget: MutableLongState, val panel: MutableState<Panel>, val panelParent: MutableState<Panel>, val showGuide: MutableState<Boolean>, val showCats: MutableState<Boolean>, val showChannels: MutableState<Boolean>, val controls: MutableState<Boolean>, val showNextCard: State<Boolean>, val nextDismissed: MutableState<Boolean>, val cur: MutableState<PlayReq>, val zapSrc: MutableState<List<Item>>, val ctx: Context, val lastChId: MutableState<String>, val bannerTick: MutableIntState, val flash: MutableState<Flash?>) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {
        // Wall-clock milliseconds, written before the Back check so that every other key also
        // refreshes it.
        interact.longValue = System.currentTimeMillis()  // toute touche = activite
        if (e.key == Key.Back) {
            // Acting only on KeyUp means one press calls handleBack once; the matching KeyDown
            // still returns true, so it is not passed on.
            if (e.type == KeyEventType.KeyUp) handleBack(curItem, onBack, lastBackAt, scrubTarget, panel, panelParent, showGuide, showCats, showChannels, controls, showNextCard, nextDismissed, cur, zapSrc, ctx, lastChId, bannerTick, flash)
            return true
        } // BACK intercepte
        // Keys other than Back return false, which leaves them for other handlers.
        return false
    }
}
