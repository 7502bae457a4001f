/*
 * Disposing this effect result clears the shared GuideBack.handler by setting it to null.
 */
package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

class GuideBackDisposable : DisposableEffectResult {
    override fun dispose() {
        GuideBack.handler = null
    }
}
