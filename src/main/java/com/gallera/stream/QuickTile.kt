/*
 * Holds the display data and click action for one tile, with optional image and logos.
 */
package com.gallera.stream

import androidx.compose.ui.graphics.Color

class QuickTile(val title: String, val sub: String, val icon: Int, val startColor: Color, val endColor: Color, val iconColor: Color, val image: String? = null, val logos: List<String> = emptyList(), val key: String = "", val onClick: () -> Unit)
