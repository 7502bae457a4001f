package com.gallera.stream

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Short press feedback: snaps the scale down, then springs it back to 1. Skipped when motion is off. */
class Pulse(private val anim: Animatable<Float, AnimationVector1D>, private val scope: CoroutineScope) {
    val scale: Float get() = anim.value
    fun pulse() {
        if (Look.motion == 0) return
        scope.launch {
            // A new press cancels any running spring. The low damping makes it overshoot past 1
            // before settling.
            anim.snapTo(0.93f)
            anim.animateTo(1f, spring(dampingRatio = 0.45f, stiffness = 1500f))
        }
    }
}
