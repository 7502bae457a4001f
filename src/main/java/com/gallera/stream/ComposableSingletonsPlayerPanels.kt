/*
 * Holds a lazy-list item that shows a padded, muted notice that the current stream has no
 * subtitles.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsPlayerPanelsKt {
    val noSubtitlesItem: @Composable LazyItemScope.() -> Unit = { Text("Dieser Stream enthält keine Untertitel.", modifier = Modifier.padding(16.dp), color = muted, fontSize = 14.sp) }
}
