package com.gallera.stream

/** Picker-Panels des Players. NONE = keins sichtbar. */
enum class Panel { NONE, TRACKS, SUBSTYLE, QUALITY, SPEED, ASPECT, MENU, STEP, EPISODES, SLEEP, ARCHIVE, CLOCK }
