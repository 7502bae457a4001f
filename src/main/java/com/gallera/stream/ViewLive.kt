package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// Hoisted view-Live state, kept outside the composition so it survives re-entry.
//   - active: whether the Live area is active.
//   - tab: the selected sub-tab.
//   - atTop: whether the sub-tab grid is scrolled to the top.
//   - demoId: the demo-slot id last visited, or null.
object ViewLive {
    var active by mutableStateOf(false)
    var tab by mutableIntStateOf(0)
    var atTop by mutableStateOf(false)
    var demoId by mutableStateOf<String?>(null)
}
