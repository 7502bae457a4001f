package com.gallera.stream

import androidx.compose.runtime.staticCompositionLocalOf

// Callback for scrolling the home screen back to the top; null when none is provided.
internal val LocalScrollTop =
    staticCompositionLocalOf<((HomeTab) -> Unit)?> { null }
