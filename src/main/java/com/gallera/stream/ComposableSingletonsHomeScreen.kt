package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The body of the edit-mode banner on the home list: a "Fertig" button that leaves edit mode, plus a hint.
 */
internal val homeEditBanner: @Composable LazyItemScope.() -> Unit = {
  Row(
    modifier = Modifier.padding(start = rowPadX + dpx(2), top = dpx(12)),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The click only sets the shared HomeEdit.active flag to false and keeps no state of its own,
    // so leaving edit mode happens wherever that flag is read. Tapping it again while the flag is
    // already false changes nothing.
    PillButton(
      text = "Fertig",
      icon = AIcon.Check,
      primary = true,
      onClick = { HomeEdit.active = false }
    ,
    )
    // The hint sits 12 dp to the right of the button because of the Row's spacedBy, and
    // CenterVertically lines the 15 sp text up with the middle of the pill. Any line wrap stays
    // within this Row.
    Text(
      text = "Bearbeiten: Über jeder Reihe kannst du sie verschieben oder ausblenden.",
      color = muted,
      fontSize = 15.sp
    )
  }
}

/**
 * The body of the clock widget item on the home list.
 */
internal val homeClockItem: @Composable LazyItemScope.() -> Unit = {
  ClockWidget()
}

/**
 * The body of the home list's "playlist empty" hint.
 */
internal val emptyPlaylistHint: @Composable LazyItemScope.() -> Unit = {
  EmptyHint("Diese Playlist enthält keine Filme oder Serien. Live TV findest du links.")
}

/**
 * The body of the home list's "Kategorien" pointer hint.
 */
internal val moreCategoriesHint: @Composable LazyItemScope.() -> Unit = {
  EmptyHint("Weitere Kategorien findest du unter „Kategorien“ oben.")
}

/**
 * The "Favoriten" row header used in the home list.
 */
internal val favoritesTitle: @Composable LazyItemScope.() -> Unit = {
  RowTitle("Favoriten", null, null, false, null, null, null, null)
}

/**
 * The "Favoriten · Sender" row header on the home list.
 */
internal val favoriteChannelsTitle: @Composable LazyItemScope.() -> Unit = {
  RowTitle("Favoriten · Sender", null, null, false, null, null, null, null)
}

/**
 * The "Favoriten · Filme" row header on the home list.
 */
internal val favoriteMoviesTitle: @Composable LazyItemScope.() -> Unit = {
  RowTitle("Favoriten · Filme", null, null, false, null, null, null, null)
}

/**
 * The "Favoriten · Serien" row header on the home list.
 */
internal val favoriteSeriesTitle: @Composable LazyItemScope.() -> Unit = {
  RowTitle("Favoriten · Serien", null, null, false, null, null, null, null)
}

/**
 * The "Meine Liste" row header used in the home list.
 */
internal val myListTitle: @Composable LazyItemScope.() -> Unit = {
  RowTitle("Meine Liste", null, null, false, null, null, null, null)
}

/**
 * The "Meine Liste · Filme" row header on the home list.
 */
internal val myListMoviesTitle: @Composable LazyItemScope.() -> Unit = {
  RowTitle("Meine Liste · Filme", null, null, false, null, null, null, null)
}

/**
 * The "Meine Liste · Serien" row header on the home list.
 */
internal val myListSeriesTitle: @Composable LazyItemScope.() -> Unit = {
  RowTitle("Meine Liste · Serien", null, null, false, null, null, null, null)
}

/**
 * The "Verlauf" row header used in the home list.
 */
internal val historyTitle: @Composable LazyItemScope.() -> Unit = {
  RowTitle("Verlauf", null, null, false, null, null, null, null)
}

/**
 * The "Verlauf · Filme" row header on the home list.
 */
internal val historyMoviesTitle: @Composable LazyItemScope.() -> Unit = {
  RowTitle("Verlauf · Filme", null, null, false, null, null, null, null)
}

/**
 * The "Verlauf · Serien" row header on the home list.
 */
internal val historySeriesTitle: @Composable LazyItemScope.() -> Unit = {
  RowTitle("Verlauf · Serien", null, null, false, null, null, null, null)
}
