/*
 * Holds one Compose state flag, so composables reading `show` recompose whenever it changes.
 */
package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Shared observable flag telling whether the remote UI is shown. */
object RemoteUi {
    var show by mutableStateOf(false)
}
