package com.gallera.stream

import androidx.compose.ui.unit.Dp

// Card-grid metrics. All dp.
class CardGrid(val land: Dp, val poster: Dp, val chan: Dp, val gap: Dp, val wide: Dp, val posterGap: Dp)
