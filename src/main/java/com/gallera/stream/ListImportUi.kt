/*
 * Imports watch lists from export files in two ways: through the system document picker, or
 * through a small upload server in the local Wi‑Fi that a phone opens in its browser. Both paths
 * end in ListImportApply.run with a file name and the raw bytes. The Wi‑Fi path posts that call to
 * the main looper, so the import always runs on the main thread. The server object is remembered
 * for as long as the page stays in composition and is passed to PhoneImportDisposer when the page
 * leaves. The port and code are shown only after start succeeds, and "Import beenden" stops the
 * server and restores the start button.
 */
package com.gallera.stream

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ListImportPage(ctx: Context) {
    Hint("Hole deine Listen von Letterboxd, MyAnimeList oder Trakt in die App. Die Titel werden mit deiner Playlist abgeglichen: Merkliste und Gesehen werden übernommen.")
    Hint("Letterboxd: ZIP oder CSV · MyAnimeList: XML · Trakt: JSON")

    // Systemdatei-Picker. Laesst er sich nicht starten, bleibt nur der WLAN-Import.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            // The name falls back to "list" when the URI has no last path segment.
            val name = uri.lastPathSegment ?: "list"
            // A read exception or a null stream both become null, so the import is skipped.
            val bytes = runCatching { ctx.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            // 16_777_216 bytes is 16 MiB. Larger files are dropped without any message.
            if (bytes != null && bytes.size <= 16_777_216) ListImportApply.run(ctx, name, bytes)
        }
    }
    // This is set only when launching the picker throws.
    var noPicker by remember { mutableStateOf(false) }
    PillButton("Datei vom Gerät wählen", primary = true, icon = AIcon.Download,
        onClick = { runCatching { pick.launch(arrayOf("*/*")) }.onFailure { noPicker = true } })
    if (noPicker) Text("Auf diesem Gerät gibt es keine Dateiauswahl. Nutze den Import im WLAN.",
        color = Color(0xFFFFB86B), fontSize = 15.sp)

    // WLAN-Import: die Exportdatei wird am Handy im Browser hochgeladen.
    var wifi by remember { mutableStateOf(false) }
    // The IP is read once, when the page enters composition, and is not refreshed on
    // recomposition.
    val ip = remember { PhoneImport.localIp() }
    val pi = remember { PhoneImport { it.load(ctx) }.apply { uploadDir = ImportFiles.tmpDir(ctx)
        // Uploaded files are saved to a temp directory, and EPG uploads become the custom XMLTV
        // source.
        saveUpload = { n, f -> ImportFiles.save(ctx, n, f) }; onEpg = { Xmltv.setCustom(ctx, it) }; onList = { n, b -> Handler(Looper.getMainLooper()).post { ListImportApply.run(ctx, n, b) } } } }
    DisposableEffect(Unit) { PhoneImportDisposer(pi) }
    // wifi takes the result of start, so the panel appears only if the server actually started.
    if (!wifi) PillButton("Import im WLAN starten", icon = AIcon.Phone,
        onClick = { wifi = pi.start() })
    else Column(Modifier.clip(RoundedCornerShape(DS.radiusM)).background(Color(0x14FFFFFF)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (ip == null) Text("Das Gerät ist nicht mit einem WLAN verbunden.", color = Color(0xFFFFB86B), fontSize = 16.sp)
        else {
            Text("Am Handy (im selben WLAN) öffnen:", color = muted, fontSize = 15.sp)
            val url = "http://$ip:${pi.port}/"
            Text(url, color = accent2, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, raw = true)
            QrWithLabel(url)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Code", color = muted, fontSize = 16.sp)
                Text(pi.code, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold, raw = true)
            }
            Text("Am Handy „Liste importieren“ wählen, den Code eingeben und die Exportdatei hochladen.",
                color = muted, fontSize = 14.sp)
        }
        PillButton("Import beenden", onClick = { pi.stop(); wifi = false })
    }
}
