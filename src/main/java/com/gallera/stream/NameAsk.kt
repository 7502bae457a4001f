package com.gallera.stream

/** Anfrage für einen Namens-Dialog: Titel, Vorgabe und Rückruf beim Speichern. */
internal class NameAsk(
    val title: String,
    val initial: String,
    val onSave: (String) -> Unit,
)
