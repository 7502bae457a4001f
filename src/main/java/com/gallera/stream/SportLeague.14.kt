package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

fun sportPlayerPageBack(ctx: HubCtx) {
    ctx.nav.pop()
}

@Composable
fun ColumnScope.sportPlayerPageContent(detail: SportPlayer.Detail?, state: MutableState<Boolean>, s: String, context: Context, league: SportData.League) {
    if (detail == null) {
        // state is true once loading has finished without data
        if (state.value) HubEmpty(AIcon.Person, "Keine Spielerdaten", "ESPN liefert für diesen Spieler keine Daten.")
        else HubLoading("Lade Details …")
    } else {
        // Modifier.weight(1f) is only available inside a ColumnScope, which is why this function
        // extends ColumnScope; the row takes the height left in the parent column.
        Row(modifier = Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(dpx(24)), verticalAlignment = Alignment.Top) {
                // Left column: photo + team + favorite
                Column(modifier = Modifier.width(dpx(300)), verticalArrangement = Arrangement.spacedBy(dpx(12)), horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(modifier = Modifier.size(dpx(220)).clip(RoundedCornerShape(DS.radiusL)).background(Tok.card), contentAlignment = Alignment.Center) {
                        // Without a photo the team logo is shown instead; name.take(2) never fails
                        // on short names, so a one-letter name gives one character.
                        TeamLogo(detail.photo ?: detail.teamLogo, detail.name.take(2), dpx(200))
                    }
                    // team + nationality row
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                        if (detail.flag != null) TeamLogo(detail.flag, "", dpx(24))
                        TeamLogo(detail.teamLogo, "", dpx(28))
                        Text(detail.team, color = Tok.textMid, fontSize = spx(16), noTranslate = true)
                    }
                    // Favorite button
                    val favSt = SportHubFavs.hasPlayer(s)
                    // The button shows whether s is stored as a favorite player; the same s is
                    // passed to the favorite action.
                    FavoriteButton(favSt, onFav = { sportPlayerPageFavoriteAction(context, league, s, detail) })
                }

                // Right column: details list
                LazyColumn(modifier = Modifier.weight(1f), contentPadding = PaddingValues(bottom = dpx(30)), verticalArrangement = Arrangement.spacedBy(dpx(4))) {
                    // The LazyListScope is passed on explicitly, so the detail rows are built as
                    // items of this list.
                    sportPlayerPageLazyContent(detail, this)
                }
        }
    }
}
