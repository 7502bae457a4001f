package com.gallera.stream

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.abs

// Nudges the list by part of the focused card's drift from the viewport centre.
suspend fun LazyListState.centerFollowScroll(driftPx: Float?) {
    // A null drift means nothing to follow, so no scroll happens.
    val drift = driftPx ?: return
    // Drift within 1.5px is ignored. A 100px drift scrolls 40px, so repeated calls close the gap
    // in steps.
    if (abs(drift) > 1.5f) scrollBy(drift * 0.4f)
}
