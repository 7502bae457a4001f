package com.gallera.stream

import androidx.compose.runtime.MutableState

// auto-hide des controles apres hideSec secondes
suspend fun autoHideControls(controls: MutableState<Boolean>) {
    // toLong before the *1000 avoids Int overflow; hideSec 5 gives 5000 ms.
    kotlinx.coroutines.delay(AppSettings.hideSec.toLong() * 1000)
    controls.value = false
}
