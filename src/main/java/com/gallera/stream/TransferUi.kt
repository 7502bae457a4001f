/*
 * Builds the settings section that moves app data to another device over the local network, and
 * draws QR codes for it. TransferSection keeps one PhoneImport for as long as it is composed and
 * connects its backup, restore and crash callbacks to Backup and ImportFiles. It shows the
 * address, QR code and code only after start() reports success. The server stops when the user
 * ends the transfer or when the section leaves composition. QrImage turns text into a grid of
 * modules and paints it on a Canvas, and QrWithLabel places that grid beside a short hint.
 */
package com.gallera.stream

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Übertragen über WLAN: die App bietet sich im Netzwerk an, und `/transfer`
 * lässt sich bequem am Handy öffnen (Adresse + Code zum Abtippen, QR zum
 * Scannen).
 */
@Composable
fun TransferSection(ctx: Context) {
    SectionTitle("Auf ein anderes Gerät übertragen")
    Hint("Verlauf, Weiterschauen, Favoriten, Listen und Einstellungen mitnehmen – z. B. vom Fire TV auf das Handy. Auf Wunsch auch die Playlists mit Zugangsdaten.")

    var aktiv by remember { mutableStateOf(false) }
    // Read once per composition because remember has no key, so a network change while the section
    // is shown is not picked up.
    val ip = remember { PhoneImport.localIp() }
    // instance val so onDispose can stop it
    val pi = remember {
            // The callbacks are assigned here, before the start button can call start().
            PhoneImport {}.apply {
                backup = { withCredentials -> Backup.exportText(ctx, withCredentials) }
                // A restore succeeds when restoreText returns zero or more. The restart is posted
                // 1500 ms later on the main looper, so this lambda returns true before the app
                // restarts.
                restore = { t ->
                    val ok = Backup.restoreText(ctx, t) >= 0
                    if (ok) Handler(Looper.getMainLooper()).postDelayed({ Profiles.restart(ctx) }, 1500)
                    ok
                }
                crash = { ImportFiles.crashText(ctx) }
            }
    }
    // Keyed on Unit, so this runs once. onDispose stops the server even if the user never presses
    // the end button.
    DisposableEffect(Unit) {
        onDispose { pi.stop() }
    }

    if (!aktiv) {
        // aktiv takes the result of start(), so if the server fails to start the button stays in
        // place.
        PillButton("Übertragung im WLAN starten", icon = AIcon.Phone, onClick = { aktiv = pi.start() })
    } else {
        Column(
            Modifier
                .clip(RoundedCornerShape(DS.radiusM))
                .background(Color(0x14FFFFFF))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Without an IP only a warning is shown, but the server keeps running and the end
            // button below still stops it.
            if (ip == null) {
                Text("Das Gerät ist nicht mit einem WLAN verbunden.", color = Color(0xFFFFB86B), fontSize = 16.sp)
            } else {
                Text("Am Handy (im selben WLAN) öffnen:", color = Muted, fontSize = 15.sp)
                val url = "http://$ip:${pi.port}/transfer"
                Text(url, color = Accent2, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, noTranslate = true)
                QrWithLabel(url)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Code", color = Muted, fontSize = 16.sp)
                    Text(pi.code, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold, noTranslate = true)
                }
                Text("Altes Gerät: Sicherung herunterladen. Neues Gerät: hier ebenfalls starten und die Datei einspielen. Danach startet die App neu.", color = Muted, fontSize = 14.sp)
            }
            PillButton("Übertragung beenden", onClick = { pi.stop(); aktiv = false })
        }
    }
}

/** Eine QR-Grafik, selbst auf einen Canvas gezeichnet (siehe [QrCode]). */
@Composable
fun QrImage(text: String, size: Dp = 160.dp) {
    // Re-encodes only when text changes. If encode returns null, nothing is drawn at all.
    val m = remember(text) { QrCode.encode(text) } ?: return
    Canvas(
        Modifier
            .size(size)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White),
    ) {
        val stille = 2 // Ruhezone in Modulen
        // Side length divided by the module count plus two quiet modules on each side. For
        // example, 21 modules on a 160 px canvas gives 160 / 25 = 6.4 px per module.
        val mod = this.size.minDimension / (m.size + stille * 2)
        for (y in m.indices) for (x in m[y].indices) if (m[y][x]) {
            // Each square is 2% larger than the step, so neighbouring dark modules overlap at
            // fractional pixel offsets.
            drawRect(Color.Black, Offset((x + stille) * mod, (y + stille) * mod), Size(mod * 1.02f, mod * 1.02f))
        }
    }
}

/** QR plus kurze Beschriftung daneben. */
@Composable
fun QrWithLabel(text: String, size: Dp = 160.dp, scanLabel: Boolean = true) {
    Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
        QrImage(text, size)
        // The "Oder" wording suits a caller that already shows a typed address above, as
        // TransferSection does.
        if (scanLabel) {
            Text("Oder mit der Handy-Kamera scannen", color = Muted, fontSize = 15.sp)
        } else {
            Text("Mit der Handy-Kamera scannen", color = Muted, fontSize = 15.sp)
        }
    }
}
