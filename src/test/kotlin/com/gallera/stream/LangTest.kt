package com.gallera.stream

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class LangTest {
    @After fun systemLanguage() { General.lang = "" }

    @Test
    fun germanUiStringIsTranslatedThroughTheLoadedTables() {
        General.lang = "en"
        assertEquals("Add playlist", Lang.tr("Playlist hinzufügen"))
        // a {n} row keeps the value it captured
        assertEquals("Episodes 12", Lang.tr("Folgen 12"))
        // the Dutch column comes from the separate DictNl tables
        General.lang = "nl"
        assertEquals("Playlist toevoegen", Lang.tr("Playlist hinzufügen"))
    }
}
