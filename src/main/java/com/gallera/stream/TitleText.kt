/*
 * Cleans raw titles: decode replaces numeric and named HTML entities in up to two passes, title
 * strips a leading two- or three-letter tag, and short collapses whitespace and trims at a word
 * boundary with an ellipsis. Title decodes first, so an encoded bar or bracket is still matched by
 * the tag pattern.
 */
package com.gallera.stream

/**
 * Bereinigt rohe Titel und Beschreibungen: dekodiert HTML-Entities und
 * entfernt ein führendes Sprach-/Ländertag wie '|DE|', 'DE|' oder '[DE]'.
 */
object TitleText {
    private val ENT = Regex("&(#[0-9]{1,7}|#[xX][0-9a-fA-F]{1,6}|[a-zA-Z]{2,8});")
    private val NAMED = mapOf(
        "amp" to "&", "quot" to "\"", "apos" to "'", "lt" to "<", "gt" to ">",
        "nbsp" to " ", "ndash" to "–", "mdash" to "—", "hellip" to "…",
        "rsquo" to "’", "lsquo" to "‘", "rdquo" to "”", "ldquo" to "“",
        "auml" to "ä", "ouml" to "ö", "uuml" to "ü",
        "Auml" to "Ä", "Ouml" to "Ö", "Uuml" to "Ü",
        "szlig" to "ß", "eacute" to "é", "egrave" to "è", "aacute" to "á",
        "agrave" to "à", "ccedil" to "ç", "ntilde" to "ñ"
    )
    private val LEAD = Regex("""^\s*(?:\|\s*[A-Za-z]{2,3}\s*\||[A-Za-z]{2,3}\s*\||\[\s*[A-Za-z]{2,3}\s*])\s*""")

    /** Whitespace normalisieren und an einer Wortgrenze auf max Zeichen kürzen. */
    fun short(s: String, max: Int = 250): String {
        val t = s.trim()
            .replace(Regex("\\s+"), " ")
        if (t.length <= max) return t
        var cut = t.substring(0, max - 1)
        val sp = cut.lastIndexOf(' ')
        // The cut only backs up to the last space if that space lies past half of max, so a long
        // unbroken word is cut mid-word rather than leaving a very short result. Example: with max
        // 250 and the last space at 100, all 249 chars are kept.
        if (sp > max / 2) cut = cut.substring(0, sp)
        return cut.trimEnd(',', ';', ':', '-', ' ') + "…"
    }

    /** HTML-Entities dekodieren (zweiter Durchlauf faengt verkettete wie &amp;auml;). */
    fun decode(s: String): String {
        if (s.indexOf('&') < 0) return s
        var t = s
        repeat(2) {
            if (t.indexOf('&') < 0) return t
            t = ENT.replace(t) { m ->
                val body = m.groupValues[1]
                when {
                    body.startsWith("#x") || body.startsWith("#X") ->
                        body.substring(2).toIntOrNull(16)?.let(::cp) ?: m.value
                    body.startsWith("#") -> body.substring(1).toIntOrNull()?.let(::cp) ?: m.value
                    else -> NAMED[body] ?: m.value
                }
            }
        }
        return t
    }

    /**
     * Rejects control characters below 32 and surrogate code points; a null makes decode keep the
     * entity text unchanged.
     */
    private fun cp(c: Int): String? =
        if (c in 32..0x10FFFF && c !in 0xD800..0xDFFF) String(Character.toChars(c)) else null

    /** Titel: dekodieren, dann ein führendes 2–3-Buchstaben-Tag (|DE|, DE|, [EN]) entfernen. */
    fun title(s: String): String {
        val u = decode(s)
        if (u.indexOf('|') < 0 && u.indexOf('[') < 0) return u
        val head = LEAD.find(u) ?: return u
        val rest = u.substring(head.range.last + 1).trim()
        // If removing the tag leaves nothing, the decoded title is returned whole.
        return rest.ifEmpty { u }
    }
}
