package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** App-wide preference: detail view vs plain grid. Persisted. */
object BrowsePrefs {
    private var inited = false
    var detail by mutableStateOf(true)          // user-chosen detail on/off
    var forceGrid by mutableStateOf(false)      // transient override forcing the grid
    /**
     * forceGrid is never persisted; it hides detail without touching the saved choice.
     */
    val cinema: Boolean get() = detail && !forceGrid

    fun init(c: Context) {
        // Only the first call reads storage; later calls keep the in-memory value.
        if (inited) return
        inited = true
        detail = Profiles.sp(c, "gallera_browse").getBoolean("detail2", true)
    }
    fun set(c: Context, v: Boolean) {
        detail = v
        Profiles.sp(c, "gallera_browse").edit().putBoolean("detail2", v).apply()
    }
}
