/*
 * Meant to be called from a coroutine, so cancelling the caller during the 120 ms wait skips the
 * focus request entirely.
 */
package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Requests focus on the overlay's first item once layout has had a moment to settle;
// a failed request is ignored.
internal suspend fun focusAfterDelay(first: FocusRequester) {
    // Waits so the target can be attached before focusing.
    delay(120)
    // requestFocus throws when the requester is unattached; runCatching ignores that.
    runCatching { first.requestFocus() }
}
