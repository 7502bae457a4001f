package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// App-wide navigation handoff: plain flags written from outside the
// composable tree, plus Compose-observable signals that screens collect.
object AppNav {
    /**
     * Volatile so writes from any thread are seen at once. Compose does not observe these flags,
     * so readers must check them.
     */
    @Volatile var leftByUser = false
    @Volatile var openGuide = false
    // A player/preview is currently on screen.
    @Volatile var playing = false
    // Counters: bump to signal the collecting screen.
    var homeSignal by mutableIntStateOf(0)
    /**
     * Always increment. Writing the same value again does not notify collectors.
     */
    var openCatsSignal by mutableIntStateOf(0)
    var openBrowseSignal by mutableIntStateOf(0)
    var homeScrollKey by mutableStateOf("")                    // home list key to restore focus to
    var openChannel by mutableStateOf<String?>(null)
    // The sidebar holds the focus (Sidebar's onFocusIn).
    var sidebarFocused by mutableStateOf(false)
    // Home tab to focus; -1 = none.
    @Volatile var focusTab = -1
}
