package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// ── واش وضع تنظيم الصفحة الرئيسية شغال ──
object HomeEdit {
    /**
     * Compose state, so reads in composition recompose when it toggles.
     */
    var active by mutableStateOf(false)
}
