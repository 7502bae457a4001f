package com.gallera.stream

/**
 * Reine (Android-freie) Logik fuer die Auswahl von Tonspur und Untertitel.
 *
 * - Sprach-Normalisierung (ger/deu/de -> "de", auch
 *   Bezeichnungen wie "Deutsch" durch [guess] -> "de").
 * - [audioPrefs]/[subsWanted]: Reihenfolge der Tonspur-Sprachen und
 *   Entscheidung, ob Untertitel gewuenscht sind.
 */
object TrackLogic {

    // Untertitel-Logik: 0 = nie, 1 = immer, 2 = nur Fremdsprache zur Tonspur
    const val SUB_OFF = 0
    const val SUB_ALWAYS = 1
    const val SUB_FOREIGN = 2

    fun norm(code: String?): String? {
        // Region and script suffixes are cut off first, so "pt-BR" and "zh_Hant" become "pt" and
        // "zh".
        val c = code?.trim()?.lowercase()?.substringBefore('-')?.substringBefore('_') ?: return null
        // Undetermined, multiple and no-linguistic-content tags count as no language.
        if (c.isEmpty() || c == "und" || c == "mul" || c == "zxx") return null
        // Codes missing from ISO3 come back unchanged, e.g. "nor" stays "nor".
        return ISO3[c] ?: c.takeIf { it.length == 2 } ?: c
    }

    private val ISO3 = mapOf(
        "ger" to "de", "deu" to "de", "eng" to "en", "tur" to "tr", "hrv" to "hr",
        "scr" to "hr", "srp" to "sr", "scc" to "sr", "bos" to "bs", "fre" to "fr",
        "fra" to "fr", "spa" to "es", "ita" to "it", "jpn" to "ja", "kor" to "ko",
        "por" to "pt", "rus" to "ru", "pol" to "pl", "ara" to "ar", "dut" to "nl",
        "nld" to "nl", "chi" to "zh", "zho" to "zh", "hin" to "hi", "gre" to "el",
        "ell" to "el", "alb" to "sq", "sqi" to "sq", "rum" to "ro", "ron" to "ro",
        "hun" to "hu", "cze" to "cs", "ces" to "cs"
    )

    /**
     * Spur-Bezeichnungen ("Deutsch", "Englisch", "German"...) in eine Sprache
     * umwandeln -- fuer Quellen, die KEIN Sprach-Tag mitliefern, sondern nur Namen.
     */
    fun guess(language: String?, label: String?): String? {
        // A usable language tag always wins over the label.
        norm(language)?.let { return it }
        // Splits on anything but a-z, umlauts and ß, e.g. "Deutsch (AC3)" -> "deutsch", "ac3"; the
        // first known word decides.
        val words = label?.lowercase()?.split(Regex("[^a-zäöüß]+")) ?: return null
        for (w in words) LABEL_LANG[w]?.let { return it }
        return null
    }

    /**
     * Bevorzugte Tonspur-Sprachen, in Reihenfolge. Die zuvor gemerkte Sprache
     * hat Vorrang vor Primaer- und Zweitsprache.
     */
    fun audioPrefs(primary: String, secondary: String, remembered: String?): List<String> =
        listOfNotNull(norm(remembered), norm(primary), norm(secondary)).distinct()

    /**
     * Moeglichst Untertitel? [mode] ist [SUB_OFF]/[SUB_ALWAYS]/[SUB_FOREIGN].
     * [SUB_FOREIGN] schaltet sie nur ein, wenn die effektive Tonspur NICHT in der
     * Untertitel- ODER Primaer-Tonspursprache ist.
     */
    fun subsWanted(mode: Int, audio: String?, subLang: String, primaryAudio: String): Boolean =
        when (mode) {
            SUB_OFF -> false
            SUB_ALWAYS -> true
            else -> {
                // If the audio language is unknown, foreign mode shows no subtitles. Any mode
                // value other than 0 or 1 lands here.
                val a = norm(audio) ?: return false
                // Example: audio "eng", subLang "de", primary "ger" -> allowed {"de"}, so
                // subtitles are wanted.
                val allowed = setOfNotNull(norm(subLang), norm(primaryAudio))
                a !in allowed
            }
        }

    // Gemerkte Spur(en): "audioLang|textLang" (textLang "-" = kein Untertitel).
    fun encode(audio: String?, text: String?): String =
        "${audio ?: ""}|${text ?: "-"}"

    /** Gemerkte Wahl -> (audio, text); null = nicht gespeichert/kaputt. */
    fun decode(s: String?): Pair<String?, String?>? {
        // Without '|' the value counts as broken. encode(null, null) gives "|-", which decodes to
        // (null, null) rather than null.
        if (s.isNullOrBlank() || !s.contains('|')) return null
        val audio = s.substringBefore('|').ifBlank { null }
        // Only the first '|' splits; "-" and blank both mean no subtitle.
        val text = s.substringAfter('|').takeIf { it != "-" && it.isNotBlank() }
        return audio to text
    }

    private val LABEL_LANG = mapOf(
        "deutsch" to "de", "german" to "de", "ger" to "de", "deu" to "de", "de" to "de",
        "english" to "en", "englisch" to "en", "eng" to "en", "en" to "en",
        "japanese" to "ja", "japanisch" to "ja", "jpn" to "ja", "jap" to "ja", "ja" to "ja",
        "french" to "fr", "französisch" to "fr", "franzosisch" to "fr", "fra" to "fr", "fre" to "fr", "fr" to "fr",
        "spanish" to "es", "spanisch" to "es", "spa" to "es", "es" to "es",
        "italian" to "it", "italienisch" to "it", "ita" to "it", "it" to "it",
        "turkish" to "tr", "türkisch" to "tr", "turkisch" to "tr", "tur" to "tr", "tr" to "tr",
        "korean" to "ko", "koreanisch" to "ko", "kor" to "ko", "ko" to "ko",
        "russian" to "ru", "russisch" to "ru", "rus" to "ru", "ru" to "ru",
        "croatian" to "hr", "kroatisch" to "hr", "hrv" to "hr", "hr" to "hr",
        "serbian" to "sr", "serbisch" to "sr", "srp" to "sr", "sr" to "sr",
        "bosnian" to "bs", "bosnisch" to "bs", "bos" to "bs", "bs" to "bs",
        "polish" to "pl", "polnisch" to "pl", "pol" to "pl", "pl" to "pl",
        "arabic" to "ar", "arabisch" to "ar", "ara" to "ar", "ar" to "ar"
    )
}
