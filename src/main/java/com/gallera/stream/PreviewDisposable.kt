/*
 * Effect cleanup that resets the global SportAlerts.preview flag when disposed.
 */
package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

class PreviewDisposable : DisposableEffectResult {
    override fun dispose() { SportAlerts.preview = false }
}
