/*
 * Holds fixed composable item contents for a sport league hub list, each a lambda with a
 * LazyItemScope receiver so it can be passed straight to a lazy list item. As properties of an
 * object, every lambda is built once and the same instance is reused by every caller.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object SportLeagueSingletons {
    val noLeagueHub: @Composable LazyItemScope.() -> Unit = {
                    HubEmpty(AIcon.Info, "Keine Liga aktiv.",
                        "Ligen schaltest du im Reiter „Sender“ unter „Ligen“ ein.")
                }

    val loadingTeams: @Composable LazyItemScope.() -> Unit = { HubLoading("Lade Teams …") }

    val liveTitle: @Composable LazyItemScope.() -> Unit = { HubSectionTitle("Jetzt live") }

    val nextTitle: @Composable LazyItemScope.() -> Unit = { HubSectionTitle("Als Nächstes") }

    val loadingGames: @Composable LazyItemScope.() -> Unit = { HubLoading("Lade Spiele …") }

    val noGamesText: @Composable LazyItemScope.() -> Unit = {
                    Text("In den nächsten Tagen keine Spiele deiner Favoriten.", color = muted, fontSize = spx(15))
                }

    val lastResultsTitle: @Composable LazyItemScope.() -> Unit = { HubSectionTitle("Letzte Ergebnisse") }

    /**
     * Calls HubLoading without a text and relies on whatever default it declares.
     */
    val loadingIndicator: @Composable LazyItemScope.() -> Unit = { HubLoading() }

    val loadingFixtures: @Composable LazyItemScope.() -> Unit = { HubLoading("Lade Spiele …") }
}
