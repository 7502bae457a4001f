package com.gallera.stream

import java.security.MessageDigest

/** Reine Logik ohne Android: Erwachsenen-Erkennung und PIN-Hash. */
object ParentalLogic {
    // Gruppen-/Kategorienamen: Schlüsselwörter nur als ganze Wörter, sonst treffen
    // seriöse Gruppen (z.B. Sussex→sex).
    private val GROUP_RE = Regex("(?i)(^|[^a-z0-9])(xxx|porn\\w*|adult\\w*|erotic\\w*|erotik\\w*|sex|nsfw|hentai|erwachsene\\w*|fsk ?18|ab 18|for adults|18\\s?\\+|\\+\\s?18)($|[^a-z0-9])")
    // Titel: engere Schlüsselwortliste als bei Gruppen.
    private val TITLE_RE = Regex("(?i)(^|[^a-z0-9])(xxx|porn\\w*|hentai|nsfw|18\\s?\\+|\\[adult\\]|\\(adult\\))($|[^a-z0-9])")

    /** Erwachsen, wenn Gruppenname oder Titel passt. */
    fun isAdult(group: String, title: String): Boolean =
        GROUP_RE.containsMatchIn(group) || TITLE_RE.containsMatchIn(title)

    /**
     * The result is SHA-256 over "salt:pin" as 64 lowercase hex characters.
     */
    fun hash(pin: String, salt: String): String =
        MessageDigest.getInstance("SHA-256").digest("$salt:$pin".toByteArray())
            .joinToString("") { "%02x".format(it) }

    /**
     * A valid PIN is exactly four ASCII digits: "0123" passes, while "123" and "12a4" fail.
     */
    fun validPin(pin: String): Boolean = pin.length == 4 && pin.all { it in '0'..'9' }

    /**
     * Malformed input is rejected before any hashing.
     */
    fun check(pin: String, salt: String, expected: String): Boolean =
        validPin(pin) && hash(pin, salt) == expected
}
