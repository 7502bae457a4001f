package com.gallera.stream

/** Gemeinsame Sprachlisten für Audio- und Untertitel-Einstellung (Code to Anzeigename). */
internal object Langs {
    /**
     * The "" entry must stay first, because AUDIO2 and SUBS drop index 0 to replace its label.
     */
    val AUDIO = listOf(
        "" to "Automatisch",
        "de" to "Deutsch", "en" to "Englisch", "ja" to "Japanisch", "ko" to "Koreanisch",
        "fr" to "Französisch", "es" to "Spanisch", "it" to "Italienisch",
        "tr" to "Türkisch", "hr" to "Kroatisch", "sr" to "Serbisch", "bs" to "Bosnisch",
        "pt" to "Portugiesisch", "pl" to "Polnisch", "ru" to "Russisch", "ar" to "Arabisch",
        "nl" to "Niederländisch",
    )

    /** Wie AUDIO, aber mit „Keine" statt „Automatisch". */
    val AUDIO2 = listOf("" to "Keine") + AUDIO.drop(1)

    /** Wie AUDIO, aber mit „Wie die App-Sprache" statt „Automatisch". */
    val SUBS = listOf("" to "Wie die App-Sprache") + AUDIO.drop(1)

    /** Verhalten-Modi für den Auto-Untertitel. */
    val SUB_MODES = listOf("Aus", "Immer an", "Nur bei fremder Tonspur")
}
