/*
 * Opens trailers and external video players through Android view intents, and shows the detail
 * screen for an item. DetailScreen first asks LazySeries whether the item is a series stub with no
 * episodes. If it is, and actions are shown, it loads the full item in a coroutine keyed by item
 * id and a retry counter. While that runs it shows a spinner, and on failure a retry and back
 * panel. Only the loaded item is then passed to DetailScreenFull, and every other item goes there
 * directly.
 */
package com.gallera.stream

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.net.URLEncoder
import kotlinx.coroutines.delay

fun openTrailer(ctx: Context, key: String?, title: String) {
    // Mit Schlüssel direkt das Video, sonst eine Suche nach "<Titel> Trailer"
    val url = if (key != null) "https://www.youtube.com/watch?v=$key"
        else "https://www.youtube.com/results?search_query=" + URLEncoder.encode("$title Trailer", "UTF-8")
    try {
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when ctx is not an Activity, such as an
        // application context.
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT))
    } catch (e: Exception) {
        // Any exception here, for example no app handling the URL, ends in a toast instead of a
        // crash.
        Toast.makeText(ctx, Lang.tr("Keine App zum Öffnen des Trailers gefunden"), Toast.LENGTH_LONG).show()
    }
}

fun openExternal(ctx: Context, url: String, title: String) {
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*").putExtra("title", title)
    try {
        // The chooser shows the app picker each time rather than going straight to a remembered
        // default.
        ctx.startActivity(Intent.createChooser(intent, "Externer Player").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT))
    } catch (e: Exception) {
        Toast.makeText(ctx, Lang.tr("Kein externer Player installiert (z. B. VLC)"), Toast.LENGTH_LONG).show()
    }
}

@Composable
fun DetailScreen(item: Item, all: List<Item>, onPlay: (String, String, Long) -> Unit, onPerson: (PersonRef) -> Unit, onOpenItem: (Item) -> Unit, onBack: () -> Unit, embedded: Boolean = false, autoFocus: Boolean = true, onTopUp: (() -> Unit)? = null, showActions: Boolean = true) {
    /** Detailansicht. [embedded]=true  als linke Spalte im Überblick ohne eigenen Zurück-Button und Rahmen.
     *  [autoFocus]=false  Erstfokus nicht stehlen (z. B. wenn gerade der Theken-Balken den Fokus hat). */
    // Serien aus dem Schnell-Cache (Hülle ohne Folgen): erst die Staffeln laden, dann anzeigen.
    val ctx = LocalContext.current
    // Raising this counter changes a LaunchedEffect key below, so the load runs again.
    var retry by remember(item.id) { mutableIntStateOf(0) }
    val base = item
    val lazy = com.gallera.stream.LazySeries.isStub(base) && showActions
    // When LazySeries.full returns the same instance (identity check), no full version is cached
    // yet, so null marks that loading is still needed.
    val loaded = remember(item.id) {
        val full = com.gallera.stream.LazySeries.full(base)
        mutableStateOf<Item?>(if (full === base) null else full)
    }
    val failed = remember(item.id) { mutableStateOf(false) }
    if (lazy && loaded.value == null) {
        LaunchedEffect(item.id, retry) {
            // Clearing the flag first makes a retry show the spinner again instead of the error
            // panel.
            failed.value = false
            val full = com.gallera.stream.LazySeries.load(ctx, base)
            if (full != null) loaded.value = full else failed.value = true
        }
        BackHandler(enabled = !embedded, onBack = onBack)
        // Während des Ladens bleibt nichts fokussierbar. Bei Fehlschlag Bedienung hierher holen  mit Wiederholen/
        // Zurück. Kein Fallback auf die Hülle.
        val retryFocus = remember { FocusRequester() }
        // The 120 ms delay lets the retry button be composed before focus is requested, and
        // runCatching keeps a failed request from throwing.
        LaunchedEffect(failed.value) { if (failed.value && !embedded) { delay(120); runCatching { retryFocus.requestFocus() } } }
        Box(Modifier.fillMaxSize().background(bg), contentAlignment = Alignment.Center) {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                if (!failed.value) {
                    Spinner(accent2, Modifier.size(48.dp))
                    Text("Folgen werden geladen …", color = muted, fontSize = 18.sp)
                } else {
                    Text(base.title, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                    Text("Die Folgen konnten nicht geladen werden. Verbindung oder Zugang prüfen.", color = muted, fontSize = 17.sp)
                    PillButton("Erneut versuchen", Modifier.focusRequester(retryFocus)) { retry++ }
                    if (!embedded) PillButton("Zurück", primary = true) { onBack() }
                }
            }
        }
        // The early return keeps the stub from ever reaching DetailScreenFull.
        return
    }
    // When showActions is false, lazy is false, so the stub base is passed on even if a full
    // version was cached.
    val item = if (lazy) loaded.value ?: base else base
    DetailScreenFull(item, all, onPlay, onPerson, onOpenItem, onBack, embedded, autoFocus, onTopUp, showActions)
}

private const val EP_PANE = 1      // Folgen-Panel
private const val FULL_TEXT_CHARS = 800

private val QORDER = listOf("4K", "FHD", "HD")
