/*
 * Builds the leagues hub as a vertical list in which each sport's leagues, filtered from the
 * shared league data, scroll horizontally under a translated sport heading.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

// One titled row of league tiles per sport that has at least one league
@Composable
fun HubLeagues(ctx: HubCtx) {
    LazyColumn(contentPadding = PaddingValues(horizontal = DS.pageX, vertical = 8.dpx()), verticalArrangement = Arrangement.spacedBy(14.dpx())) {
        // Sports appear in SportData.SPORTS order, and LEAGUES is scanned once per sport on every
        // composition of this list.
        SportData.SPORTS.forEach { sp ->
            val sportLeagues = SportData.LEAGUES.filter { it.sport == sp.key }
            if (sportLeagues.isNotEmpty()) {
                // Prefixing the sport key keeps item keys unique within the column, because
                // LazyColumn throws when two items share a key.
                item(key = "s${sp.key}") {
                    HubSectionTitle(Lang.tr(sp.label), true)
                    Spacer(Modifier.height(8.dpx()))
                    LazyRow(contentPadding = PaddingValues(vertical = 8.dpx()), horizontalArrangement = Arrangement.spacedBy(14.dpx())) {
                        // Tiles are keyed by league path, so two leagues with the same path in one
                        // sport would clash; the lambda that LeagueItemContent returns is called
                        // with this item scope and the index.
                        items(sportLeagues.size, key = { sportLeagues[it].path }) { i ->
                            LeagueItemContent(sportLeagues, ctx).invoke(this, i)
                        }
                    }
                }
            }
        }
    }
}
