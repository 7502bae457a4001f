package com.gallera.stream

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls a focused item so that its offset lands at [pivot] of the container's main axis.
 * Items taking up at least 45% of the container fall through to the default smooth spec.
 */
class PivotSpec(
    private val pivot: Float, // 0..1 viewport fraction used as anchor
    private val list: () -> LazyListState,
) : BringIntoViewSpec {
    /**
     * When Look.motion is 0 the tween lasts 1 ms, so the scroll is effectively instant.
     */
    override val scrollAnimationSpec: TweenSpec<Float> =
        tween(if (Look.motion == 0) 1 else 380, 0, androidx.compose.animation.core.FastOutSlowInEasing)

    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
        // Large targets (>=45% of viewport) use the smooth spec instead of the pivot.
        if (size >= containerSize * 0.45f) {
            return smoothSpec.calculateScrollDistance(offset, size, containerSize)
        }
        // Example: containerSize 1000 and pivot 0.3 give anchor 300; an item at offset 420 scrolls
        // by 120.
        val anchor = containerSize * pivot
        var dist = offset - anchor
        val s = list()
        // No scroll is requested in a direction the list cannot move.
        if (dist < 0f && !s.canScrollBackward) return 0f
        if (dist > 0f && !s.canScrollForward) return 0f
        // Distances under 2 px count as already in place.
        return if (kotlin.math.abs(dist) < 2f) 0f else dist
    }
}

/** Scrollt fokussierte Elemente nur so weit wie nötig ins Bild, weich; ohne Bewegung sofort. */
val smoothSpec: BringIntoViewSpec = object : BringIntoViewSpec {
    override val scrollAnimationSpec: AnimationSpec<Float>
        get() = tween(if (Look.motion == 0) 1 else 380, 0, FastOutSlowInEasing)
}
