package com.gallera.stream

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * At k = 0.68, dpx(100) gives 68 dp. Text sizes go through typeSize instead.
 */
fun dpx(v: Number): Dp = Dp(v.toFloat() * Design.k)

/** Размер шрифта: k·v, но не меньше min(0.85·v, 13) — при малом k
 *  текст не уменьшается ниже этого порога. */
fun typeSize(v: Float): Float = maxOf(Design.k * v, minOf(v * 0.85f, 13f))

/** Размер текста: typeSize, в sp */
fun spx(v: Number): TextUnit = typeSize(v.toFloat()).sp

/** dpx/spx als Erweiterung: 12.dpx() = dpx(12), 14.spx() = spx(14). */
@JvmName("dpxExt") fun Number.dpx(): Dp = dpx(this)
@JvmName("spxExt") fun Number.spx(): TextUnit = spx(this)

/** Unskaliertes dp als Funktion: dp(10) = 10.dp. */
fun dp(v: Number): Dp = Dp(v.toFloat())
