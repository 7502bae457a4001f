/*
 * Shows a reminder banner with a bell icon, a relative time text, the reminder and channel titles,
 * and switch and close buttons. One effect keyed on the reminder's key moves focus to the switch
 * button, refreshes the clock on each tick and finally calls onClose. The back key calls onClose
 * as well.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun ReminderCard(
    r: Reminder,
    modifier: Modifier,
    onClose: () -> Unit,
    onSwitch: () -> Unit,
) {
    // Auto-Dismiss nach 4 x 15 s; der Zeitstempel wird dabei alle 15 s aktualisiert.
    val closeFocus = remember { FocusRequester() }
    // Epoch seconds passed to Reminders.whenText; each write recomposes the time text.
    var nowEpoch by remember { mutableLongStateOf(System.currentTimeMillis() / 1000) }
    BackHandler(onBack = { onClose() })
    // Keyed on r.key, so a new reminder cancels the running countdown and starts a fresh one. The
    // effect is also cancelled if the card leaves composition, and then onClose is not called.
    LaunchedEffect(r.key) {
        // requestFocus can throw if the requester is not yet attached. The short wait and
        // runCatching keep such a failure from ending the effect before the countdown.
        delay(150)
        runCatching { closeFocus.requestFocus() }
        repeat(4) {
            delay(15_000)
            nowEpoch = System.currentTimeMillis() / 1000
        }
        // Reached about 60.15 s after start (150 ms + 4 × 15 s).
        onClose()
    }

    val shape = RoundedCornerShape(DS.radiusL)
    Row(
        modifier
            .widthIn(max = 760.dp)
            .clip(shape)
            .background(Tok.glassStrong)
            .border(1.dp, accent2, shape)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon(AIcon.Bell, tint = accent2, size = 30.dp)
        // An unfilled weight lets long titles ellipsize while the buttons keep their width.
        Column(Modifier.weight(1f, false), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(Reminders.whenText(r, nowEpoch), color = accent2, fontSize = 14.sp, fontWeight = FontWeight.Bold, raw = true)
            Text(r.title, color = Color.White, fontSize = 19.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
            Text(r.chTitle, color = muted, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
        }
        // closeFocus is attached here, so initial focus lands on the switch button, not on close.
        PillButton("Umschalten", primary = true, onClick = { onSwitch() }, modifier = Modifier.focusRequester(closeFocus))
        PillButton("Schließen", onClick = { onClose() })
    }
}
