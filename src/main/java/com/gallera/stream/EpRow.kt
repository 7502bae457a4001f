package com.gallera.stream

/** Zeile der Folgenliste: eine Überschrift ([label]) oder eine Folge ([ep]). */
data class EpRow(val label: String?, val ep: Episode?) {
    val header: String? get() = label
}
