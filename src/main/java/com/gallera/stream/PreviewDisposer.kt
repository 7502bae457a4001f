/*
 * Holds no state; disposing it only sets SportAlerts.preview to false, so a DisposableEffect can
 * return it.
 */
package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

// Turns the sport alert preview off when the score overlay leaves composition.
internal class PreviewDisposer : DisposableEffectResult {
    override fun dispose() { SportAlerts.preview = false }
}
