package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

/** Sayfadan ayrılırken dönüş bayrağını ayarlar */
private class ReturningDisposable : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change.
     */
    override fun dispose() { HomeReturn.returning = true }
}
