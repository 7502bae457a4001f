package com.gallera.stream

import androidx.compose.ui.graphics.Color

// Background and text colors for a button.
class ButtonColors(val bg: Color, val text: Color)
