@file:JvmName("ScreenAwakeKt")

package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/** حارس منع النوم لشاشة/حالة عرض مرئية. يستدعى مع `KeepScreenOn("tag", visible)`.
 *  يفعّل الوسم عند الظهور ويلغيه عند الإخفاء/التفكيك. */
@Composable
fun KeepScreenOn(tag: String, active: Boolean) {
    DisposableEffect(tag, active) {
        ScreenAwake.set(tag, active)
        onDispose { ScreenAwake.set(tag, false) }
    }
}
