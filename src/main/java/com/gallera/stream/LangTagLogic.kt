/*
 * Derives a language code from channel and group names using tables of uppercase tags. detect
 * splits the uppercased text into tokens and tries three checks in order: the first two tokens as
 * abbreviations, then the last token, then every token as a full word. detectTagged accepts an
 * abbreviation only at the start of the name before a separator, or inside brackets or after a
 * pipe at the end. of checks the group first and lets the live flag choose which title check to
 * use, while encode and decode store a set of codes as a sorted comma string.
 */
package com.gallera.stream

/**
 * Erkennt Sprach-Tags in Sender-/Gruppennamen ("DE | Sender", "|DE| Sender", "[DE] Sender",
 * "DE - Sender", "Sport EN"). Fachname-Tags (IT, AT …) mit Bindestrich-Trennung werden
 * bewusst ignoriert.
 */
internal object LangTagLogic {
    /**
     * Returned by of when neither the group nor the title yields a language.
     */
    const val UNKNOWN = "?"

    /**
     * Keys are uppercase because every caller uppercases before lookup, and several regional tags
     * share the code "yu".
     */
    private val CODES: Map<String, String> = mapOf(
        "DE" to "de", "GER" to "de", "DEU" to "de", "AT" to "de", "CH" to "de",
        "EN" to "en", "ENG" to "en", "UK" to "en", "GB" to "en", "US" to "en", "USA" to "en",
        "TR" to "tr", "TUR" to "tr",
        "AR" to "ar", "ARA" to "ar", "ARB" to "ar",
        "FR" to "fr", "FRA" to "fr", "FRE" to "fr",
        "ES" to "es", "ESP" to "es", "SPA" to "es", "LAT" to "es", "MX" to "es",
        "IT" to "it", "ITA" to "it",
        "NL" to "nl", "NED" to "nl", "DUT" to "nl",
        "PL" to "pl", "POL" to "pl",
        "PT" to "pt", "POR" to "pt", "BR" to "pt",
        "RU" to "ru", "RUS" to "ru",
        "HIN" to "hi",
        "JP" to "ja", "JPN" to "ja", "JAP" to "ja",
        "KR" to "ko", "KOR" to "ko",
        "CN" to "zh", "CHN" to "zh", "ZH" to "zh",
        "ALB" to "sq",
        "EXYU" to "yu", "YU" to "yu", "HR" to "yu", "RS" to "yu", "SRB" to "yu", "BA" to "yu", "BIH" to "yu", "SI" to "yu", "MK" to "yu",
        "GR" to "el", "GRE" to "el",
        "RO" to "ro", "ROM" to "ro",
        "HU" to "hu", "HUN" to "hu",
        "CZ" to "cs", "SK" to "cs",
        "SWE" to "sv", "DK" to "da", "DAN" to "da", "NOR" to "nb", "FI" to "fi", "FIN" to "fi",
        "IR" to "fa", "PER" to "fa", "KURD" to "ku", "IL" to "he", "HEB" to "he",
        "UA" to "uk", "UKR" to "uk", "BG" to "bg", "BUL" to "bg", "AFG" to "fa",
        "PK" to "ur", "URD" to "ur", "VN" to "vi", "TH" to "th", "PH" to "tl",
    )

    /**
     * Only detect reads this table, after both abbreviation checks have failed.
     */
    private val WORDS: Map<String, String> = mapOf(
        "GERMAN" to "de", "GERMANY" to "de", "DEUTSCH" to "de", "DEUTSCHE" to "de", "DEUTSCHLAND" to "de", "ALLEMAGNE" to "de",
        "ENGLISH" to "en",
        "TURK" to "tr", "TURKISH" to "tr", "TURKIYE" to "tr", "TÜRK" to "tr", "TÜRKIYE" to "tr", "TÜRKİYE" to "tr", "TÜRKÇE" to "tr",
        "ARABIC" to "ar", "ARAB" to "ar",
        "FRANCE" to "fr", "FRENCH" to "fr", "FRANÇAIS" to "fr", "FRANCAIS" to "fr",
        "SPAIN" to "es", "SPANISH" to "es", "ESPAÑA" to "es", "ESPANA" to "es", "LATINO" to "es", "ESPAÑOL" to "es",
        "ITALIA" to "it", "ITALY" to "it", "ITALIAN" to "it", "ITALIANO" to "it",
        "POLSKA" to "pl", "POLAND" to "pl", "POLISH" to "pl",
        "PORTUGAL" to "pt", "BRASIL" to "pt", "BRAZIL" to "pt",
        "RUSSIA" to "ru", "RUSSIAN" to "ru",
        "INDIA" to "hi", "HINDI" to "hi", "INDIAN" to "hi",
        "JAPAN" to "ja", "JAPANESE" to "ja",
        "KOREA" to "ko", "KOREAN" to "ko",
        "CHINA" to "zh", "CHINESE" to "zh",
        "NETHERLANDS" to "nl", "NEDERLAND" to "nl", "DUTCH" to "nl",
        "ALBANIA" to "sq", "SHQIP" to "sq", "SHQIPTARE" to "sq",
        "BALKAN" to "yu",
        "GREECE" to "el", "GREEK" to "el",
        "ROMANIA" to "ro", "ROMANIAN" to "ro",
        "KURDISH" to "ku", "KURDI" to "ku", "KURDISTAN" to "ku",
        "PERSIAN" to "fa", "IRAN" to "fa",
        "AFGHAN" to "fa",
        "UKRAINE" to "uk",
        "BULGARIA" to "bg",
        "HUNGARY" to "hu",
        "SWEDEN" to "sv", "DENMARK" to "da", "NORWAY" to "nb", "FINLAND" to "fi",
        "PAKISTAN" to "ur", "VIETNAM" to "vi", "THAILAND" to "th", "PHILIPPINES" to "tl",
    )

    /**
     * Insertion order is preserved. name falls back to the uppercased code, so "xx" gives "XX".
     */
    val NAMES: LinkedHashMap<String, String> = linkedMapOf(
        "de" to "Deutsch", "en" to "English", "tr" to "Türkçe", "ar" to "العربية",
        "fr" to "Français", "es" to "Español", "it" to "Italiano", "nl" to "Nederlands",
        "pl" to "Polski", "pt" to "Português", "ru" to "Русский", "hi" to "हिन्दी",
        "ja" to "日本語", "ko" to "한국어", "zh" to "中文", "sq" to "Shqip",
        "yu" to "Ex-YU / Balkan", "el" to "Ελληνικά", "ro" to "Română",
        "hu" to "Magyar", "cs" to "Čeština", "sv" to "Svenska", "da" to "Dansk",
        "nb" to "Norsk", "fi" to "Suomi", "fa" to "فارسی", "ku" to "Kurdî", "he" to "עברית",
        "uk" to "Українська", "bg" to "Български", "ur" to "اردو", "vi" to "Tiếng Việt",
        "th" to "ไทย", "tl" to "Filipino",
    )

    /**
     * Any run of characters that is neither a letter nor a digit splits the text, so "|DE| Sport"
     * gives "", "DE", "SPORT". The empty token is then dropped.
     */
    private val SPLIT = Regex("[^\\p{L}0-9]+")

    fun name(code: String): String = NAMES[code] ?: code.uppercase()

    /**
     * Erkennt eine Sprache aus einem Gruppen-/Kategorienamen; null wenn kein Hinweis.
     * Erste Worte (bis 2), letztes Wort, dann jedes Wort (Bindestrich-getrennt mit erfasst).
     */
    fun detect(text: String): String? {
        if (text.isBlank()) return null
        val tokens = SPLIT.split(text.uppercase()).filter { it.isNotEmpty() }
        if (tokens.isEmpty()) return null
        // For "Sport EN" the tokens are SPORT and EN, and EN is among the first two tokens, so the
        // result is "en".
        for (t in tokens.take(2)) if (t in CODES) return CODES[t]
        // A single token was already checked above. For "Bundesliga Live HD EN" only this
        // last-token check matches.
        if (tokens.size > 1) CODES[tokens.last()]?.let { return it }
        // Abbreviations always win over words. "GERMANY TR" gives "tr" because TR is among the
        // first two tokens.
        for (t in tokens) WORDS[t]?.let { return it }
        return null
    }

    // "FR - RING" / "DE: Sport" / "SE – News": Tag fuehrt, claimt aber teils Fachnamen,
    // die ebenso normale Woerter sind — nur mit klammernder Trennung.
    private val WORDLIKE: Set<String> = setOf("IT", "US", "AT", "UK", "DE", "ES")
    /**
     * Matches 2–4 letters followed by a hyphen or en dash, and then requires at least one
     * whitespace character after the dash.
     */
    private val DASH_TAG = Regex("^\\s*([A-Za-z]{2,4})\\s*[-–]\\s+")

    /**
     * The leading \W* skips characters such as | or [ before the tag. The separator is |, : or ],
     * or a dash followed by one whitespace character.
     */
    private val TAG_START = Regex("^\\W*([A-Za-z]{2,4})\\s*([|:\\]]|[-–]\\s)")

    fun stripDashTag(name: String): String {
        val m = DASH_TAG.find(name) ?: return name
        val code = m.groupValues[1].uppercase()
        // "FR - RING" becomes "RING" because the cut falls after the spaces matched by the regex.
        // "IT - Crowd" stays unchanged because IT is in WORDLIKE.
        return if (code in CODES && code !in WORDLIKE) name.substring(m.range.last + 1) else name
    }

    /** Erkennt NUR Tags am Namensanfang/in Klammern. */
    fun detectTagged(name: String): String? {
        val s = name
        TAG_START.find(s)?.let { m ->
            val code = m.groupValues[1].uppercase()
            // The dash alternative also captures its whitespace, so trimming is needed for the
            // comparison below to match "-".
            val sep = m.groupValues[2].trim()
            // "IT - News" is rejected here, but "IT: News" is accepted.
            if (!((sep == "-" || sep == "–") && code in WORDLIKE))
                CODES[code]?.let { return it }
        }
        // Reached when the start check fails, for example "Sender (DE)" or "Sender |EN", which
        // both match the end tag.
        TAG_END.find(s)?.let { m -> CODES[m.groupValues[1].uppercase()]?.let { return it } }
        return null
    }

    /**
     * An optional closing bracket or pipe and trailing whitespace may follow the tag before the
     * end of the string.
     */
    private val TAG_END = Regex("[\\[(|]\\s*([A-Za-z]{2,4})\\s*[\\])|]?\\s*$")

    /** Sprache eines Kanals: Gruppe zuerst, dann Tag im Namen. */
    fun of(group: String, title: String, live: Boolean): String {
        detect(group)?.let { return it }
        // Live titles use the broad token check, and other titles accept only tagged forms.
        // of("Sport", "Film EN", false) gives "?", but with live set to true it gives "en".
        return if (live) detect(title) ?: UNKNOWN else detectTagged(title) ?: UNKNOWN
    }

    /**
     * Sorting makes equal sets produce equal strings. decode treats null as empty and trims each
     * part, so "de, en,," gives {de, en}.
     */
    fun encode(hidden: Set<String>): String = hidden.sorted().joinToString(",")
    fun decode(s: String?): Set<String> =
        (s ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
}
