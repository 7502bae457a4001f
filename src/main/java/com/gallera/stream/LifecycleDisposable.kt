/*
 * Acts as the cleanup result of a Compose disposable effect: disposing detaches the observer from
 * the lifecycle, and does nothing when the lifecycle is null.
 */
package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleDisposable(
    private val lifecycle: Lifecycle?,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
        override fun dispose() { lifecycle?.removeObserver(observer) }
}
