package com.gallera.stream

/** Ein Menüeintrag mit optionalem Text rechts und optionalem Pfeil. */
class MenuEntry(
    val id: Int, val label: String, val trailing: String?,
    val chevron: Boolean
)
