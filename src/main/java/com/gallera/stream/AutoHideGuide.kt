package com.gallera.stream

import androidx.compose.runtime.MutableState

// guide se referme seul apres 3 min
suspend fun autoHideGuide(showGuide: MutableState<Boolean>) {
    // 180000 ms is 3 min; cancelling during the delay leaves the guide open.
    kotlinx.coroutines.delay(180000L)
    showGuide.value = false
}
