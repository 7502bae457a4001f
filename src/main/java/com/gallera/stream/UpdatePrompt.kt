/*
 * Shows a full-screen update dialog while AppUpdate.available holds a version and
 * AppUpdate.promptDismissed is false. Dismissing, via back/outside or "Später", writes
 * promptDismissed back to AppUpdate, which removes the dialog on the next composition. The primary
 * button runs downloadAndInstall in a composition-scoped coroutine. Its progress callback fills
 * the local status text, and busy blocks dismissal and repeat taps until the call returns.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Zentraler Auto-Update-Dialog: zeigt eine verfügbare neue Version an, Tap lädt und
 * installiert sie; "Später" blendet den Dialog aus.
 */
@Composable
fun UpdatePromptHost() {
    val ctx = LocalContext.current
    // With no available update nothing is composed at all.
    val info = AppUpdate.available ?: return
    if (AppUpdate.promptDismissed) return
    val scope = rememberCoroutineScope()
    // Both states are keyed on info, so a different available version starts with empty status and
    // busy false.
    var status by remember(info) { mutableStateOf("") }
    var busy by remember(info) { mutableStateOf(false) }
    val focus = remember { FocusRequester() }
    // Waits 150 ms before focusing the primary button; any exception from requestFocus, such as
    // when the requester is not yet attached, is caught and ignored.
    LaunchedEffect(info) { delay(150); runCatching { focus.requestFocus() } }

    // Back or outside taps are ignored while a download is running; usePlatformDefaultWidth =
    // false lets the scrim fill the whole window.
    Dialog(
        onDismissRequest = { if (!busy) AppUpdate.promptDismissed = true },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // 0xE6 alpha is 230/255, about 90% opaque black behind the card.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0xE6000000)),
            contentAlignment = Alignment.Center,
        ) {
            // Width is capped at 560 dp but may shrink on narrower screens.
            Column(
                Modifier
                    .widthIn(max = 560.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Tok.glassStrong)
                    .padding(32.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    "Update verfügbar",
                    color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold,
                )
                // {0} becomes the offered version name and {1} the installed one, substituted
                // after the lookup.
                Text(
                    Lang.tr("Neue Version {0} (installiert: {1})")
                        .replace("{0}", info.name)
                        .replace("{1}", AppUpdate.currentName(ctx)),
                    color = Tok.textMid, fontSize = 18.sp,
                    raw = true,
                )
                // Release notes are shown only when they contain non-whitespace text.
                if (info.notes.isNotBlank()) {
                    Text(
                        info.notes,
                        color = muted,
                        fontSize = 16.sp,
                        lineHeight = 22.sp,
                        raw = true,
                    )
                }
                Text(
                    "Deine Playlists und Einstellungen bleiben erhalten. Android fragt " +
                        "vor der Installation einmal nach.",
                    color = muted,
                    fontSize = 15.sp,
                    lineHeight = 21.sp,
                )
                // Stays hidden until downloadAndInstall reports a non-blank message through its
                // callback.
                if (status.isNotBlank()) {
                    Text(status, color = accent2, fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold)
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The busy check inside onClick keeps a second tap from starting a parallel
                    // download.
                    PillButton(
                        text = if (busy) "Bitte warten …" else "Jetzt aktualisieren",
                        modifier = Modifier.focusRequester(focus),
                        primary = true,
                        onClick = {
                            if (busy) return@PillButton
                            busy = true
                            scope.launch {
                                // Each callback value replaces status; busy is cleared only after
                                // downloadAndInstall returns, and the scope is cancelled if the
                                // dialog leaves composition.
                                AppUpdate.downloadAndInstall(ctx, info) { status = it }
                                busy = false
                            }
                        },
                    )
                    // Tapping this while busy does nothing.
                    PillButton(
                        text = "Später",
                        onClick = { if (!busy) AppUpdate.promptDismissed = true },
                    )
                }
            }
        }
    }
}
