/*
 * Holds a fixed list of eleven German menu label strings.
 */
package com.gallera.stream

val MENU_LABELS = listOf(
    "Home", "Filme", "Serien", "Live TV", "Suche", "Einstellungen", "EPG",
    "Favoriten", "Meine Liste", "Verlauf", "Sport",
)
