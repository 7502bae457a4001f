package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

/** Stops the phone-import listener when the effect is disposed. */
internal class PhoneImportDisposer(private val phoneImport: PhoneImport) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        phoneImport.stop()
    }
}
