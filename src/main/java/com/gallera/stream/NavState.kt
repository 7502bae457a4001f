package com.gallera.stream

/** Aktiver Tab, Präfix der Schlüssel gemerkter Reihen-Zustände (RowStates). */
object NavState {
    var tab = ""
}
