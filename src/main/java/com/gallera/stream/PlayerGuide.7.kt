package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun GuideDetailPanel(entry: EpgEntry?, item: Item?, nowSec: Long, modifier: Modifier) {
    val acc = accent1
    Row(
        modifier
            .clip(shape = RoundedCornerShape(DS.radiusL))
            .background(color = Color(268435455))
            .border(1.dp, Color(352321535), RoundedCornerShape(DS.radiusL))
            .padding(horizontal = 18.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(Modifier.weight(1f).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            if (entry != null && item != null) {
                // Live uses a half-open window, start inclusive and end exclusive, so at exactly
                // entry.end the entry counts as played.
                val live = nowSec >= entry.start && nowSec < entry.end
                val played = entry.end <= nowSec                                     // schon gelaufen?
                // The archive check runs only for entries that have already ended.
                val canArch = played && Catchup.canPlay(item, entry, nowSec)         // 📼 abruf­bar?
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Branch order matters: live wins, then archive, then ended. Integer division
                    // truncates, so 7,200 s ahead shows "in 120 Min", 59 s shows "in 0 Min", and
                    // 10,800 s (180 min) or more falls to the day label.
                    Text(
                        when {
                            live -> "JETZT"
                            canArch -> "IM ARCHIV"
                            played -> "BEENDET"
                            (entry.start - nowSec) / 60 < 180 -> "in ${(entry.start - nowSec) / 60} Min"
                            else -> dayLabel(entry.start)
                        },
                        Modifier
                            .clip(RoundedCornerShape(DS.radiusXs))
                            .background(if (live) acc else Color(788529151))
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        color = if (live) onAccent else Tok.textMid,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                    // The channel title takes leftover width without forcing it, so it ellipsizes
                    // before the times and duration are squeezed.
                    Text(
                        item.title,
                        Modifier.weight(1f, fill = false),
                        color = PT.t2,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        noTranslate = true,
                    )
                    Text(
                        "·  ${hhmm(entry.start)} – ${hhmm(entry.end)}",
                        color = PT.t2,
                        fontSize = 13.sp,
                        maxLines = 1,
                        style = TNUM,
                        noTranslate = true,
                    )
                    // The duration is truncated to whole minutes, so 5,399 s shows 89 Min.
                    Text("·  ${(entry.end - entry.start) / 60} Min", color = PT.t2, fontSize = 13.sp, maxLines = 1)
                    // The reminder is keyed by channel id plus start time.
                    if (Reminders.isSet(item.id, entry.start))
                        AppIcon(AIcon.Bell, tint = accent2, size = 14.dp)
                }
                Text(entry.title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold,
                    overflow = TextOverflow.Ellipsis, maxLines = 1, noTranslate = true)
                if (live) {
                    // Dividing by at least 1 avoids division by zero for zero-length entries.
                    // Example: start 0, end 3,600, now 900 gives 0.25.
                    val frac = (nowSec - entry.start).toFloat() /
                        (entry.end - entry.start).coerceAtLeast(1)
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier.weight(1f).height(4.dp).clip(RoundedCornerShape(50))
                                .background(DS.overlay3), contentAlignment = Alignment.TopStart,
                        ) { Box(Modifier.fillMaxWidth(frac.coerceIn(0f, 1f)).fillMaxHeight().background(acc)) }
                        // Remaining minutes truncate, so the last 59 s show "noch 0 Min".
                        Text(
                            "noch ${((entry.end - nowSec) / 60).coerceAtLeast(0)} Min",
                            color = accent2,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            style = TNUM,
                        )
                    }
                }
                if (entry.desc.isNotBlank()) {
                    Text(
                        entry.desc,
                        color = DS.textSoft,
                        fontSize = 14.sp,
                        lineHeight = 19.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4,
                        noTranslate = true,
                    )
                }
                Spacer(Modifier.weight(1f))
            } else {
                Text("TV-Guide", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                Text("Wähle eine Sendung mit den Pfeiltasten, OK schaltet auf den Sender.", color = PT.t2, fontSize = 14.sp)
                Text("Zurück: zum Sender, dann zur Kategorie, dann schließen.", color = muted, fontSize = 13.sp)
            }
        }
    }
}

/** Beschreibt, was OK auf der fokussierten Zeile tut. */
fun guideOkAction(e: EpgEntry?, ch: Item?, nowSec: Long): String = when {
    // A reminder toggle takes precedence over watching, and the archive applies only once the
    // entry has ended.
    e == null || ch == null -> "Ansehen / Erinnerung"
    ReminderLogic.canRemind(e.start, nowSec) ->
        if (Reminders.isSet(ch.id, e.start)) "Erinnerung löschen" else "Erinnerung setzen"
    e.end <= nowSec && Catchup.canPlay(ch, e, nowSec) -> "Aus dem Archiv ansehen"
    else -> "Ansehen"
}
