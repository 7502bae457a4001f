package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester

/** Fokus-Ziele des Headers; [returnTo] merkt die Rückkehr-Stelle. */
object HeaderFocus {
    var returnTo: String? = null
    /**
     * requestFocus throws unless the requester is attached to a composable.
     */
    val profile = FocusRequester()
    val firstTab = FocusRequester()
}
