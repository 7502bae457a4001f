package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Settings panel of the TV guide: its title, the zoom, row height and
// past-programme controls, and the two hint lines.
@Composable
private fun guideSettingsPanel(
  groupState: MutableLongState,
  context: Context,
  zoomLabels: List<String>,
  rowSizeLabels: List<String>,
  rowsFirstRequester: FocusRequester,
) {
  Column(
    modifier = Modifier
      .width(380.dp)
      .clip(RoundedCornerShape(DS.radiusL))
      .background(Tok.glassStrong)
      .padding(18.dp),
    verticalArrangement = Arrangement.spacedBy(10.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    Text("TV-Guide – Ansicht", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)

    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
      Text("Zoom", color = Color.White, fontSize = 15.sp)
      // Zoom steps 0, 1, 2 and wraps: from 2, (2 + 1) % 3 gives 0. zoomLabels is indexed by this
      // value, so it needs at least three entries. Each press saves at once. This pill carries
      // rowsFirstRequester, so requesting that focus lands on the first control.
      SmallPill(zoomLabels[GuidePrefs.zoom], Modifier.focusRequester(rowsFirstRequester), onClick = {
        GuidePrefs.zoom = (GuidePrefs.zoom + 1) % 3
        GuidePrefs.save(context)
      })
    }

    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
      Text("Zeilenhöhe", color = Color.White, fontSize = 15.sp)
      // Same three-step cycle as zoom, so rowSizeLabels also needs three entries.
      SmallPill(rowSizeLabels[GuidePrefs.rowSize], onClick = {
        GuidePrefs.rowSize = (GuidePrefs.rowSize + 1) % 3
        GuidePrefs.save(context)
      })
    }

    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
      Text("Vergangene Sendungen", color = Color.White, fontSize = 15.sp)
      // The label names the current mode, not the one a press switches to.
      SmallPill(if (GuidePrefs.hidePast) "Ausblenden" else "Abdunkeln", onClick = {
        GuidePrefs.hidePast = !GuidePrefs.hidePast
        GuidePrefs.save(context)
      })
    }

    Text(
      "Zurück: Sendung, Sender, Kategorie, dann schließen",
      color = muted, fontSize = 13.sp,
    )

    // The time comes from groupState and is shown with the zone id from epgZone().
    Text(
      "Jetzt ${hhmm(groupState.longValue)} · Zeitzone ${epgZone().id} " +
        "(änderbar unter Einstellungen > Sprache & Region)",
      color = muted, fontSize = 13.sp,
    )
  }
}
