package com.gallera.stream

import androidx.compose.runtime.MutableState

// panneau des chaines : se referme tout seul apres 15 s
suspend fun autoHideChannels(showChannels: MutableState<Boolean>) {
    // 15000 ms is 15 s; cancelling this coroutine first leaves the panel open.
    kotlinx.coroutines.delay(15000L)
    showChannels.value = false
}
