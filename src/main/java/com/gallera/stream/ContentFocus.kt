package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester

/** Fokus-Anker des Inhalts; [tab] ist der Menü-Index des Tabs, dessen Inhalt [req] trägt. */
object ContentFocus {
    val req = FocusRequester()
    var tab = -1
}
