package com.gallera.stream

import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/**
 * Root of the UI (MainActivity): the profile picker when one is needed, then the first-run setup
 * until a playlist is there, then the shell with the main menu and its screens.
 */
@Composable
fun App(needsPicker: Boolean) {
    val ctx = LocalContext.current
    var picking by remember { mutableStateOf(needsPicker) }
    Box(Modifier.fillMaxSize().background(Look.bg)) {
        if (picking) {
            ProfilePicker { id ->
                // Another profile restarts the app with its settings; the same one goes on here.
                Profiles.switchTo(ctx, id)
                AppSettings.init(ctx)
                picking = false
            }
            return@Box
        }
        val saved = remember { QualityStore.init(ctx); PlaylistStore.savedUrl(ctx) }
        var starting by remember { mutableStateOf(saved != null && !PlaylistStore.hasData) }
        LaunchedEffect(Unit) {
            if (saved != null && !PlaylistStore.hasData) PlaylistStore.load(ctx, saved, userInitiated = false)
            starting = false
        }
        when {
            starting -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                ComposableSingletonsLoadingOverlayKt.messageText(PlaylistStore.phase.ifEmpty { "Playlist wird geladen …" })
            }
            !PlaylistStore.hasData && PlaylistStore.lists.isEmpty() -> PlaylistSetup(onDone = {})
            else -> Shell()
        }
        UpdatePromptHost()
        // A reminder fired while the app is open: the card offers to switch to its channel.
        Reminders.current?.let { r ->
            ReminderCard(r, Modifier.align(Alignment.BottomCenter).padding(bottom = 40.dp),
                onClose = { Reminders.current = null },
                onSwitch = { Reminders.current = null; AppNav.openChannel = r.chId })
        }
        if (RemoteUi.show) RemoteOverlay(Modifier.align(Alignment.Center))
    }
}

/** Main menu beside (or above) the screen of the picked entry. */
@Composable
private fun Shell() {
    val ctx = LocalContext.current
    var tab by remember {
        val first = if (General.startupHandled) 0
            else SettingsLogic.resolveStartTab(General.startTab, AppSettings.menuOrder, AppSettings.menuHidden)
        General.startupHandled = true
        mutableIntStateOf(first)
    }
    val sideFocus = remember { FocusRequester() }
    // Back from a screen goes home; Home itself leaves it to the activity.
    BackHandler(enabled = tab != 0) { tab = 0 }
    LaunchedEffect(AppNav.homeSignal) { if (AppNav.homeSignal > 0) tab = 0 }
    // What the player shows; null = no player (issue 8 opens it from every PlayReq).
    var play by remember { mutableStateOf<PlayReq?>(null) }
    // Pages opened from a card over the tab: the detail page and the categories (issue 7).
    var detail by remember { mutableStateOf<Item?>(null) }
    var cats by remember { mutableStateOf<CatReq?>(null) }
    Box(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxSize().sidebarPad()) {
            when (tab) {
                0, 1, 2, 7, 8, 9 -> HomeScreen(tab,
                    onOpen = { detail = it },
                    onPlay = { play = PlayReq(it.title, it.url, it.id, it.kind == Kind.LIVE, 0L) },
                    onResume = { url, title, pos -> play = PlayReq(title, url, url, false, pos) },
                    onCategories = { cats = it }, onTab = { tab = it }, sideFocus = sideFocus)
                3 -> Unit               // Live TV tab (issue 9)
                4 -> Unit               // SearchScreen (issue 7)
                5 -> SettingsHub()
                6 -> Unit               // EPG guide (issue 9)
                10 -> Unit              // SportHub (issue 11)
            }
        }
        Sidebar(tab, { tab = it },
            Modifier.align(if (SidebarPrefs.pos == 1) Alignment.TopEnd else Alignment.TopStart),
            sideFocus, {})
        // player (issue 8): play?.let { PlayerScreen(...) }
    }
}

/**
 * First-run setup: an M3U link, an Xtream login or a Stalker portal, loaded through
 * PlaylistStore.load; a phone on the same network can send the same through PhoneImport.
 */
@Composable
fun PlaylistSetup(onDone: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var m3u by remember { mutableStateOf("") }
    var host by remember { mutableStateOf("") }
    var user by remember { mutableStateOf("") }
    var pass by remember { mutableStateOf("") }
    var portal by remember { mutableStateOf("") }
    var mac by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    fun add(url: String?) {
        if (url == null) { error = "Eingabe unvollständig oder ungültig."; return }
        busy = true; error = null
        scope.launch {
            val ok = PlaylistStore.load(ctx, url, userInitiated = true)
            busy = false
            if (ok) onDone() else error = PlaylistStore.error
        }
    }
    val ip = remember { PhoneImport.localIp() }
    val phone = remember {
        PhoneImport { input ->
            val url = if (input.isXtream) PlaylistLogic.xtreamUrl(input.host, input.user, input.pass) else PlaylistLogic.normalizeUrl(input.url)
            android.os.Handler(android.os.Looper.getMainLooper()).post { add(url) }
        }.apply { saveUpload = { name, file -> ImportFiles.save(ctx, name, file) } }
    }
    var phoneOn by remember { mutableStateOf(false) }
    DisposableEffect(Unit) { phoneOn = phone.start(); onDispose { phone.stop() } }

    Row(Modifier.fillMaxSize().padding(horizontal = DS.pageX, vertical = DS.pageY), horizontalArrangement = Arrangement.spacedBy(48.dp)) {
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Playlist hinzufügen", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
            Hint("Dauert nur ein paar Sekunden.")
            Field(m3u, { m3u = it }, "M3U-Link")
            PillButton("Aus Zwischenablage einfügen", onClick = {
                val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.primaryClip?.getItemAt(0)?.coerceToText(ctx)?.toString()?.let { m3u = it.trim() }
            })
            SectionTitle("oder Xtream-Login")
            Field(host, { host = it }, "Server (z. B. http://server.tld:8080)")
            Field(user, { user = it }, "Benutzername")
            Field(pass, { pass = it }, "Passwort")
            SectionTitle("Stalker-Portal")
            Field(portal, { portal = it }, "Portal-Adresse (z. B. http://portal.tld:8080/c/)")
            Field(mac, { mac = it }, "MAC-Adresse (z. B. 00:1A:79:12:34:56)")
            Hint("Sender und Filme werden geladen (Serien noch nicht). Die MAC-Adresse bekommst du von deinem Anbieter.")
            error?.let { Text(it, color = DS.danger, fontSize = 16.sp) }
            if (busy) Text(PlaylistStore.phase.ifEmpty { "Playlist wird heruntergeladen …" }, color = muted, fontSize = 16.sp)
            else PillButton("Hinzufügen", onClick = {
                add(when {
                    m3u.isNotBlank() -> PlaylistLogic.normalizeUrl(m3u)
                    portal.isNotBlank() || mac.isNotBlank() -> StalkerLogic.source(portal, mac)?.encode()
                    else -> PlaylistLogic.xtreamUrl(host, user, pass)
                })
            })
        }
        if (ip != null && phoneOn) Column(Modifier.width(320.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Am Handy (im selben WLAN) öffnen:", color = muted, fontSize = 15.sp)
            Text("http://$ip:${phone.port}", color = accent2, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, raw = true)
            QrWithLabel("http://$ip:${phone.port}")
            Text("Code", color = muted, fontSize = 16.sp)
            Text(phone.code, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold, raw = true)
        }
    }
}
