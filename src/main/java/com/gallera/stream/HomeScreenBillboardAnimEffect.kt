/*
 * Drives the billboard animation toward 1 when visible and toward 0 when hidden.
 */
package com.gallera.stream

internal suspend fun homeScreenBillboardAnimEffect(
    bbAnim: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    visible: Boolean,
) {
    val target = if (visible) 1f else 0f
    // When Look.motion is 0 the value jumps straight to the target. Any other value tweens over
    // 520 ms.
    if (Look.motion == 0) bbAnim.snapTo(target)
    else bbAnim.animateTo(target, androidx.compose.animation.core.tween(520))
}
