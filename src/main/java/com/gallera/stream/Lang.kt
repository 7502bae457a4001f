/*
 * Lang resolves the active language to an index in I18nCore.CODES, loading the dictionaries into
 * I18nCore on first access. The language code, Locale, TMDb tag and string translation are all
 * derived from that index.
 */
package com.gallera.stream

import java.util.Locale

/** The active language; per-string lookup uses I18nCore.translate. Logic in I18nCore. */
object Lang {
    private var loaded = false
    private fun ensureLoaded() {
        // The flag is set before loading, so a second access does not reload the dictionaries.
        if (loaded) return; loaded = true
        I18nCore.load(DictA, DictB, DictC, DictD, DictE, DictF, DictG, DictH, DictI, DictJ, DictK)
        // The Dutch dictionaries fill only the column at the index of "nl".
        I18nCore.loadColumn(I18nCore.CODES.indexOf("nl"), DictNl1, DictNl2, DictNl3, DictNl4, DictNl5)
    }
    val index: Int get() {
        ensureLoaded()
        val lang = General.lang
        // A blank setting follows the device language.
        if (lang.isBlank()) return I18nCore.indexForSystem(Locale.getDefault().language)
        // An unknown code gives -1, which is coerced to 0, the first code.
        return I18nCore.CODES.indexOf(lang).coerceAtLeast(0)
    }
    fun code(): String = I18nCore.CODES[index]
    /**
     * For bs, hr and sr an explicit region is added, and for sr the Latin script as well.
     */
    fun locale(): Locale = when (code()) {
        "bs" -> Locale.Builder().setLanguage("bs").setRegion("BA").build()
        "hr" -> Locale.Builder().setLanguage("hr").setRegion("HR").build()
        "sr" -> Locale.Builder().setLanguage("sr").setScript("Latn").setRegion("RS").build()
        else -> Locale.forLanguageTag(code())
    }
    /** TMDb language tag for the active language (defaults to de-DE). */
    fun tmdb(): String = when (code()) {
        "bs" -> "bs-BA"; "fr" -> "fr-FR"; "es" -> "es-ES"; "it" -> "it-IT"
        "hr" -> "hr-HR"; "sr" -> "sr-RS"; "nl" -> "nl-NL"; "tr" -> "tr-TR"; "en" -> "en-US"
        else -> "de-DE"
    }
    /**
     * Index 0 skips the lookup and returns s as written.
     */
    fun tr(s: String): String { val i = index; return if (i == 0) s else I18nCore.translate(s, i) }
}
