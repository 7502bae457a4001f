package com.gallera.stream

import androidx.compose.ui.graphics.Color

// Background and text colors for a button.
class ButtonColors(val bg: Color, val text: Color)

/** Fokus = weiße Fläche mit dunkler Schrift; primary = Akzentfläche; sonst weißes Glas. */
fun buttonColors(focused: Boolean, primary: Boolean): ButtonColors = when {
    focused -> ButtonColors(DS.focusFill, DS.focusInk)
    primary -> ButtonColors(Look.accent1, Look.onAccent)
    else -> ButtonColors(DS.overlay2, Color.White)
}
