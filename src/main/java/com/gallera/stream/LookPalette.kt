/*
 * Plain holder for one set of theme colors built by Look.palette.
 */
package com.gallera.stream

import androidx.compose.ui.graphics.Color

class LookPalette(
    val bg: Color, val surf: Color, val surf2: Color,
    val fill: Color, val high: Color, val onFill: Color)
