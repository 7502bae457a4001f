package com.gallera.stream

import androidx.media3.common.Tracks

/** UI-Listenzeile fuer die Spurauswahl: Label + Player-Gruppe + Index + gewaehlt. */
class TrackOpt(val label: String, val group: Tracks.Group, val idx: Int, val selected: Boolean) {
    val name: String get() = label
}
