package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.runtime.remember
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
import kotlinx.coroutines.delay

@Composable
 fun RemoteOverlay(modifier: Modifier = Modifier) {
    val ctx = LocalContext.current
    val focus = remember { FocusRequester() }
    val ip = remember { PhoneImport.localIp() }
    // Started once per composition of the overlay. A null result means the server could not start,
    // and the overlay shows an error instead.
    val session = remember { RemoteHub.start(ctx) }

    BackHandler { close() }
    LaunchedEffect(Unit) {
        // The short delay lets the button carrying the focus requester attach first. requestFocus
        // throws if the requester is not attached yet, so a failed attempt is swallowed rather
        // than crashing the overlay.
        delay(150)
        runCatching { focus.requestFocus() }
    }

    // Swallows clicks so they don't reach the content beneath the overlay.
    val blockTouch = remember { MutableInteractionSource() }
    Box(
        modifier.fillMaxSize()
            .background(Color(0xCC000000))
            .clickable(interactionSource = blockTouch, indication = null) {},
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier.widthIn(max = 640.dp)
                .clip(RoundedCornerShape(DS.radiusM))
                .background(Color(0xFF0F1730))
                .padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("Mit dem Handy suchen", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
            // A missing Wi-Fi address is reported before a server failure.
            when {
                ip == null -> Text("Das Gerät ist nicht mit einem WLAN verbunden.", color = Color(0xFFFFB86B), fontSize = 17.sp)
                session == null -> Text("Der Server konnte nicht gestartet werden.", color = Color(0xFFFFB86B), fontSize = 17.sp)
                else -> {
                    // The QR link carries the code, so scanning needs no typing. The URL shown as
                    // text omits it, which is why the code is displayed separately below.
                    val url = "http://$ip:${session.port}/r?code=${session.code}"
                    QrImage(url, 280.dp)
                    Text("Mit der Handy-Kamera scannen", color = muted, fontSize = 16.sp)
                    Text("http://$ip:${session.port}/r", color = accent2, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, raw = true)
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("Code", color = muted, fontSize = 16.sp)
                        Text(session.code, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold, raw = true)
                    }
                    Text("Suche und starte Filme, Serien und Sender am Handy. Handy und Fernseher müssen im selben WLAN sein.",
                        color = muted, fontSize = 14.sp)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                PillButton("Schließen", Modifier.focusRequester(focus)) { close() }
                // Only this button stops the server. Schließen and Back just hide the overlay and
                // leave the session running.
                if (session != null) PillButton("Beenden") { RemoteHub.stop(); close() }
            }
        }
    }
}

private fun close() {
    RemoteUi.show = false
}
