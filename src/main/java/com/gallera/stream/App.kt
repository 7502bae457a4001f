package com.gallera.stream

import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Root of the UI (MainActivity): the profile picker when one is needed, then the first-run setup
 * until a playlist is there, then the shell with the main menu and its screens.
 */
@Composable
fun App(needsPicker: Boolean) {
    val ctx = LocalContext.current
    var picking by remember { mutableStateOf(needsPicker) }
    // The screen-edge calibration (General.fitX/fitY, % of the screen's width and height) moves the content in.
    val screen = LocalConfiguration.current
    Box(Modifier.fillMaxSize().background(Look.bg)
        .padding(horizontal = (screen.screenWidthDp * General.fitX / 100f).dp, vertical = (screen.screenHeightDp * General.fitY / 100f).dp)) {
        if (picking) {
            ProfilePicker { id ->
                // Another profile restarts the app with its settings; the same one goes on here.
                Profiles.switchTo(ctx, id)
                AppSettings.init(ctx); Library.init(ctx); DualPrefs.init(ctx); IgnoredGroups.init(ctx)
                picking = false
            }
            return@Box
        }
        val saved = remember { QualityStore.init(ctx); PlaylistStore.savedUrl(ctx) }
        // The saved playlist loads unless it is the one shown (the panel's sign-in may have activated another).
        var starting by remember { mutableStateOf(saved != null && saved != PlaylistStore.primaryUrl) }
        LaunchedEffect(Unit) {
            if (saved != null && saved != PlaylistStore.primaryUrl) PlaylistStore.load(ctx, saved, userInitiated = false)
            starting = false
        }
        when {
            starting -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                ComposableSingletonsLoadingOverlayKt.messageText(PlaylistStore.phase.ifEmpty { "Playlist wird geladen …" })
            }
            !PlaylistStore.hasData && PlaylistStore.lists.isEmpty() -> PlaylistSetup(onDone = {})
            else -> Shell(onProfile = { picking = true })
        }
        UpdatePromptHost()
        // A reminder fired while the app is open: the card offers to switch to its channel.
        Reminders.current?.let { r ->
            ReminderCard(r, Modifier.align(Alignment.BottomCenter).padding(bottom = 40.dp),
                onClose = { Reminders.current = null },
                onSwitch = { Reminders.current = null; AppNav.openChannel = r.chId })
        }
        SportAlertHost(); LaunchedEffect(Unit) { runSportAlertsDelayed(ctx) }
        LaunchedEffect(Unit) { AppUpdate.startCheck(ctx) }
        if (RemoteUi.show) RemoteOverlay(Modifier.align(Alignment.Center))
    }
}

/** Main menu beside (or above) the screen of the picked entry. */
@Composable
private fun Shell(onProfile: () -> Unit) {
    val ctx = LocalContext.current
    val fresh = remember { !General.startupHandled }
    var tab by remember {
        val first = if (General.startupHandled) 0
            else SettingsLogic.resolveStartTab(General.startTab, AppSettings.menuOrder, AppSettings.menuHidden)
        General.startupHandled = true
        mutableIntStateOf(first)
    }
    val sideFocus = remember { FocusRequester() }
    // Back from a screen goes home; Home itself leaves it to the activity, with "Beenden bestätigen"
    // only after a hint: the first Back shows it, one more within 2 s goes on to the activity.
    BackHandler(enabled = tab != 0) { tab = 0 }
    var exitArmed by remember { mutableStateOf(false) }
    BackHandler(enabled = tab == 0 && General.confirmExit && !exitArmed) {
        exitArmed = true
        Toast.makeText(ctx, Lang.tr("Noch einmal Zurück drücken zum Beenden"), Toast.LENGTH_SHORT).show()
    }
    LaunchedEffect(exitArmed) { if (exitArmed) { delay(2000); exitArmed = false } }
    LaunchedEffect(AppNav.homeSignal) { if (AppNav.homeSignal > 0) tab = 0 }
    // What the player shows; null = no player (issue 8 opens it from every PlayReq). A start of the
    // activity opens it with the last channel or title (Allgemein).
    var play by remember { mutableStateOf(if (fresh) WatchStore.startReq(ctx) else null) }
    // A reminder tap names a channel: play it.
    LaunchedEffect(AppNav.openChannel) {
        val id = AppNav.openChannel ?: return@LaunchedEffect
        AppNav.openChannel = null
        PlaylistStore.channels.firstOrNull { it.id == id }?.let { play = liveReq(it) }
    }
    // The phone remote opens a title in the player and closes the player again.
    LaunchedEffect(RemoteHub.playReq) {
        val p = RemoteHub.playReq ?: return@LaunchedEffect
        RemoteHub.reqFor(ctx, p)?.let { play = it }
        RemoteHub.playReq = null
    }
    LaunchedEffect(RemoteHub.closeTick) { if (RemoteHub.closeTick > 0) play = null }
    // Pages opened from a home card over the tab: detail, person and categories (issue 7).
    var detail by remember { mutableStateOf<Item?>(null) }
    var person by remember { mutableStateOf<PersonRef?>(null) }
    var cats by remember { mutableStateOf<CatReq?>(null) }
    var picked by remember { mutableStateOf<BrowseReq?>(null) }
    // Background metadata (genres, ratings) and new-episode notices for the loaded playlist.
    LaunchedEffect(PlaylistStore.channels) { Classifier.restart(ctx, PlaylistStore.channels); NewEpisodes.check(ctx, PlaylistStore.channels.filter { it.kind == Kind.SERIES && Library.isFav(it.id) }) }
    Box(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxSize().sidebarPad()) {
            val d = detail; val p = person; val c = cats; val pk = picked
            when (tab) {
                0 -> when {
                    p != null -> PersonScreen(p, PlaylistStore.channels, { detail = it; person = null }, { person = null })
                    d != null -> DetailScreen(d, PlaylistStore.channels, { url, title, pos -> play = PlayReq(title, url, d.id, false, pos) },
                        { person = it }, { detail = it }, { detail = null })
                    pk != null -> BrowseScreen(remember(pk) { BrowseState(pk) }, rememberLazyGridState(), tab, { detail = it },
                        { picked = null }, { tab = it }, PlaylistStore.channels, onPerson = { person = it })
                    c != null -> CategoriesScreen(c, tab, { t, list, sort -> picked = BrowseReq(t, list, sort) }, { detail = it }, { cats = null }, { tab = it })
                    else -> Box(Modifier.fillMaxSize()) {
                        HomeScreen(tab,
                            onOpen = { detail = it },
                            onPlay = { play = PlayReq(it.title, it.url, it.id, it.kind == Kind.LIVE, 0L) },
                            onResume = { url, title, pos -> play = PlayReq(title, url, PlaylistStore.channels.firstOrNull { it.url == url }?.id ?: url, false, pos) },
                            onCategories = { cats = it }, onTab = { tab = it }, sideFocus = sideFocus)
                        // The top bar over the hero: search, the bell's reminders and new episodes, the profile.
                        HeaderBar(Modifier.align(Alignment.TopStart), onSearch = { tab = 4 },
                            onReminder = { AppNav.openChannel = it.chId }, onProfile = onProfile,
                            onNewEpisode = { id -> detail = PlaylistStore.channels.firstOrNull { it.id == id } })
                    }
                }
                1, 2, 4, 7, 8, 9 -> VodTab(tab, { tab = it }) { play = it }
                3 -> LiveTab(onOpen = { play = liveReq(it) })
                5 -> SettingsHub()
                6 -> GuideTab(onClose = { tab = 0 }, onPlay = { play = it })
                // The hub is left while the player runs and built again after it, reopening the pages HubCtx.play kept.
                10 -> if (play == null) SportHub(PlaylistStore.channels.filter { it.kind == Kind.LIVE }) { ch, _ -> play = PlayReq(ch.title, ch.url, ch.id, true, 0L) }
            }
        }
        Sidebar(tab, { tab = it },
            Modifier.align(if (SidebarPrefs.pos == 1) Alignment.TopEnd else Alignment.TopStart),
            sideFocus) { AppNav.sidebarFocused = it }
        // Keyed: a request from outside (remote, reminder) gets a player of its own, with its title's episodes.
        play?.let { key(it) { PlayerScreen(it) { play = null } } }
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
            android.os.Handler(android.os.Looper.getMainLooper()).post { add(input.playlistUrl()) }
        }.apply { uploadDir = ImportFiles.tmpDir(ctx); saveUpload = { name, file -> ImportFiles.save(ctx, name, file) } }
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
