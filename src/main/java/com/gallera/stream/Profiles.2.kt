/*
 * Shows a full-screen row of profile tiles and reports the chosen profile id through onPick. If
 * the active profile is one that Parental.profileLocked reports as locked, picking a different
 * profile first swaps the whole screen for a PinPad. The entered digits are checked with
 * Parental.verifyFor against the active profile. On success the stored id is forwarded, and on
 * cancel the list returns. Both screens try to put the initial focus on a first element so a
 * remote's D-pad can drive them.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import kotlinx.coroutines.delay

/** Full-screen profile chooser. Switching away from a PIN-locked active profile asks for its PIN first. */
@Composable
fun ProfilePicker(onPick: (Int) -> Unit) {
    val context = LocalContext.current
    // Non-null only while a PIN is being asked for, and it holds the id the user wants to switch
    // to.
    var pendingId by remember { mutableStateOf<Int?>(null) }
    var pinError by remember { mutableStateOf<String?>(null) }

    // Copied into a local val because a delegated var cannot be smart-cast to Int inside the
    // lambdas below.
    val pending = pendingId
    if (pending != null) {
        Box(Modifier.fillMaxSize().background(Bg), contentAlignment = Alignment.Center) {
            Box(Modifier.width(420.dp)) {
                PinPad(
                    "PIN eingeben",
                    "Das zuletzt genutzte Profil ist durch den Jugendschutz gesperrt. Zum Wechseln bitte dessen PIN eingeben.",
                    pinError,
                    {
                        // The PIN is checked against the profile being left (Profiles.active), not
                        // against the target profile.
                        if (Parental.verifyFor(context, Profiles.active, it)) {
                            // The pending state is reset before onPick runs, so if this composable
                            // stays on screen it shows the list again.
                            pendingId = null
                            pinError = null
                            onPick(pending)
                        } else {
                            // pendingId is kept, so the pad stays visible; PinPad has already
                            // emptied its digits, so the user starts over under this message.
                            pinError = Parental.pinError()
                        }
                    },
                    {
                        // Cancelling only returns to the list; onPick is not called.
                        pendingId = null
                        pinError = null
                    }
                )
            }
        }
        // While the pad shows, none of the list's remembered values or its focus effect are in
        // composition, so they are created again and focus is requested again once pendingId
        // becomes null.
        return
    }

    // Profiles.active is read at click time, not when the lambda is built. Example: with locked
    // active profile 2, picking 5 sets pendingId to 5, while picking 2 calls onPick(2) directly.
    val pick: (Int) -> Unit = remember(context, onPick) {
        { id: Int ->
            if (id != Profiles.active && Parental.profileLocked(context, Profiles.active)) {
                pendingId = id
            } else {
                onPick(id)
            }
        }
    }
    val first = remember { FocusRequester() }
    // Computed once; an active id not in the list gives -1, which is raised to 0 so the first tile
    // gets focus. With an empty list no tile takes the requester and the retries below just run
    // out.
    val initialIndex = remember {
        Profiles.list.indexOfFirst { it.id == Profiles.active }.coerceAtLeast(0)
    }
    // The focus target may not be attached yet right after composition, so retry a few times.
    LaunchedEffect(Unit) {
        // Stops at the first successful request; otherwise it gives up after about 150 + 8 × 80 =
        // 790 ms.
        delay(150)
        repeat(8) {
            if (runCatching { first.requestFocus() }.getOrDefault(false)) return@LaunchedEffect
            delay(80)
        }
    }

    Box(Modifier.fillMaxSize().background(Bg), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(36.dp)
        ) {
            Text("Wer schaut?", color = Color.White, fontSize = 38.sp, fontWeight = FontWeight.ExtraBold)
            Row(horizontalArrangement = Arrangement.spacedBy(28.dp)) {
                Profiles.list.forEachIndexed { index, profile ->
                    var focused by remember { mutableStateOf(false) }
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(DS.radiusL))
                            .then(if (index == initialIndex) Modifier.focusRequester(first) else Modifier)
                            .onFocusChanged { focused = it.isFocused }
                            .clickable { pick(profile.id) }
                            .padding(14.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Box(
                            Modifier
                                .size(110.dp)
                                .clip(CircleShape)
                                .background(if (focused) Accent2 else Surf2)
                                .border(3.dp, if (focused) Color.White else DS.overlay2, CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            // Locale.ROOT keeps the initial independent of the device language; an
                            // empty name gives an empty avatar.
                            BasicText(
                                Profiles.displayName(profile).take(1).uppercase(Locale.ROOT),
                                style = TextStyle(
                                    color = if (focused) Color.Black else Color.White,
                                    fontSize = 48.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                            )
                        }
                        BasicText(
                            Profiles.displayName(profile),
                            style = TextStyle(
                                color = if (focused) Color.White else Muted,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        )
                    }
                }
            }
        }
    }
}

/** PIN-Eingabe: vier Ziffern über Tasten oder Fernbedienung; die vierte Ziffer reicht die PIN ein. */
@Composable
fun PinPad(title: String, text: String, error: String?, onSubmit: (String) -> Unit, onCancel: () -> Unit) {
    var pin by remember { mutableStateOf("") }
    val first = remember { FocusRequester() }
    // Unlike ProfilePicker this tries only once, and runCatching swallows a failure.
    LaunchedEffect(Unit) { runCatching { first.requestFocus() } }
    fun key(k: String) {
        // Backspace on an empty entry leaves it empty.
        if (k == "⌫") { pin = pin.dropLast(1); return }
        pin += k
        // The digits are copied before the buffer is cleared, so onSubmit still receives them
        // while the display resets to empty for the next attempt.
        if (ParentalLogic.validPin(pin)) { val p = pin; pin = ""; onSubmit(p) }
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Text(title, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
        Text(text, color = Muted, fontSize = 15.sp)
        // Filled dots for entered digits, hollow dots for the rest; for example "12" shows ●●○○.
        Text("●".repeat(pin.length) + "○".repeat(4 - pin.length), color = Color.White, fontSize = 30.sp, raw = true)
        if (error != null) Text(error, color = Color(0xFFFF6B6B), fontSize = 15.sp)
        // The last row holds backspace and then 0. r is the row index, so only the top-row "1" key
        // receives the initial focus.
        listOf("123", "456", "789", "⌫0").forEachIndexed { r, row ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                row.forEach { ch ->
                    var focused by remember { mutableStateOf(false) }
                    Box(
                        Modifier.size(64.dp).clip(CircleShape)
                            .then(if (r == 0 && ch == '1') Modifier.focusRequester(first) else Modifier)
                            .onFocusChanged { focused = it.isFocused }
                            .background(if (focused) Accent2 else Surf2)
                            .clickable { key(ch.toString()) },
                        contentAlignment = Alignment.Center,
                    ) { Text(ch.toString(), color = if (focused) Color.Black else Color.White, fontSize = 24.sp, raw = true) }
                }
            }
        }
        // The entered digits are not cleared here; in ProfilePicker, cancelling removes the pad
        // from composition.
        PillButton("Abbrechen", onClick = onCancel)
    }
}
