/*
 * Holds six fixed list-item lambdas for the sport hub: three loading placeholders with the same
 * text, a note that the last refresh failed and older data is shown, the "next up" section
 * heading, and a message for a day with no games. Each takes LazyItemScope, so it can be passed as
 * item content in a lazy list.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$SportHubKt` {
  internal val `lambda$-267174432`: @Composable() (LazyItemScope.() -> Unit) = @Composable {
    HubLoading("Lade Spiele …")
  }

  internal val `lambda$-362623787`: @Composable() (LazyItemScope.() -> Unit) = @Composable {
    // The note tells the user the list still shows the last loaded games.
    Text("Hinweis: Die letzte Aktualisierung hat nicht geklappt. Angezeigt wird der letzte Stand.", color = muted, fontSize = spx(14))
  }

  internal val `lambda$1188612940`: @Composable() (LazyItemScope.() -> Unit) = @Composable {
    HubLoading("Lade Spiele …")
  }

  internal val `lambda$414125008`: @Composable() (LazyItemScope.() -> Unit) = @Composable {
    HubSectionTitle("Als Nächstes")
  }

  internal val `lambda$235010234`: @Composable() (LazyItemScope.() -> Unit) = @Composable {
    HubLoading("Lade Spiele …")
  }

  internal val `lambda$800338354`: @Composable() (LazyItemScope.() -> Unit) = @Composable {
    // The hint tells the user that some sports appear only while their tournaments or race
    // weekends are running.
    HubEmpty(
        icon = AIcon.Info,
        title = "Keine Spiele für diese Auswahl.",
        hint = "An diesem Tag ist in deinen Ligen nichts angesetzt. Tennis, Formel 1, UFC, Golf und Cricket zeigt ESPN nur für die laufenden Turniere und Wochenenden."
    )
  }
}
