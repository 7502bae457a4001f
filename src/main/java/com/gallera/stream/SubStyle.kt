package com.gallera.stream

// Auswahllisten fuer die Untertitel-Darstellung.
object SubStyle {
    val SIZES = listOf("Klein" to 0.70f, "Normal" to 1.00f, "Groß" to 1.30f, "Sehr groß" to 1.70f, "Riesig" to 2.10f)
    val COLORS = listOf("Weiß" to 0xFFFFFFFF, "Gelb" to 0xFFFFEB3B, "Grün" to 0xFF69F0AE, "Cyan" to 0xFF18FFFF, "Pink" to 0xFFFF80AB)
    val BGS = listOf("Keiner" to 0x00000000L, "Halbtransparent" to 0x99000000L, "Schwarz" to 0xFF000000L)
    val EDGES = listOf("Kein", "Schatten", "Kontur")
}
