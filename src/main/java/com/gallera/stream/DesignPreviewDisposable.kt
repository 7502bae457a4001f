/*
 * On dispose, sets DesignPreview.visible to false, then clears DesignPreview.
 */
package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

internal class DesignPreviewDisposable : DisposableEffectResult {
    override fun dispose() { DesignPreview.visible = false; DesignPreview.clear() }
}
