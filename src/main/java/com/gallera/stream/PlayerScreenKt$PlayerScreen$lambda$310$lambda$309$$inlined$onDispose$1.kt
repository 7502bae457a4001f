/*
 * Implements the dispose step of a Compose DisposableEffect, unregistering a connectivity network
 * callback when the effect leaves composition, but only if ok is true.
 */
package com.gallera.stream

import android.net.ConnectivityManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** Unregisters the network callback when the effect leaves the composition. */
class NetworkCallbackDispose(
    private val ok: Boolean,
    private val scope: DisposableEffectScope,
    private val connectivityManager: ConnectivityManager?,
    private val networkCallback: ConnectivityManager.NetworkCallback
) : DisposableEffectResult {
    override fun dispose() {
        if (!ok) return
        // runCatching swallows any exception from unregistering, and a null manager skips the
        // call.
        runCatching { connectivityManager?.unregisterNetworkCallback(networkCallback) }
    }
}
