package com.gallera.stream

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import java.util.HashMap

// Waits two frames, then asks the requester registered for the target's start time to take focus.
internal suspend fun focusBlockAfterFrames(blockReqs: HashMap<Long, FocusRequester>, target: EpgEntry) {
    // Waiting two frames gives the target row time to register its requester. If no requester
    // exists for that start time, nothing is focused.
    withFrameNanos { }
    withFrameNanos { }
    try {
        val request = blockReqs.get(target.start)
        request?.requestFocus()
    } catch (e: Throwable) {
        // Focus failures are ignored.
    }
}
