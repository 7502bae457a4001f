/*
 * Builds the top bar of a Compose screen, with a search pill on the left, optional icon tabs
 * beside it, and on the right, depending on settings and store sizes, a view-settings button, a
 * playlist picker, a clock, a notification bell and a profile circle. Every element switches its
 * fill, border and ink to DS.focusFill and DS.focusInk when onFocusChanged reports focus, so the
 * focused control stands out. Focus hand-off uses shared requesters: the first tab takes
 * ContentFocus.req or HeaderFocus.firstTab, the profile circle takes HeaderFocus.profile, and
 * HeaderFocus.returnTo lets a clicked tab take focus back when it is composed again. Popups build
 * their labels from store snapshots taken during composition and map the chosen index back into
 * those same lists.
 */
package com.gallera.stream

import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Kopfzeile — Suche links, Aktionen rechts. Mit Tabs steht die Tab-Leiste
 *  direkt neben der Suchleiste. */
@Composable
fun HeaderBar(modifier: Modifier, onSearch: () -> Unit, onReminder: (Reminder) -> Unit,
              onProfile: () -> Unit, onNewEpisode: (String) -> Unit = {},
              tabs: List<HeaderTab> = emptyList(),
              showView: Boolean = false, firstIsContent: Boolean = false,
              areaTab: Int = -1) {
    Row(modifier.fillMaxWidth().padding(start = 38.dpx(), top = 14.dpx(), end = 36.dpx()).height(52.dpx()),
        verticalAlignment = Alignment.CenterVertically) {
        // The search pill shrinks from 467 to 330 units when tabs are present, so the tab row fits
        // beside it within the fixed-height row.
        SearchPill(if (tabs.isEmpty()) 467 else 330, onSearch)
        if (tabs.isNotEmpty()) {
            Spacer(Modifier.width(22.dpx()))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()),
                verticalAlignment = Alignment.CenterVertically) {
                // Only index 0 receives a shared requester, ContentFocus.req when firstIsContent
                // and otherwise HeaderFocus.firstTab; the other tabs pass null and fall back to
                // their own requester inside NavTab.
                tabs.forEachIndexed { i, tab ->
                    NavTab(tab, if (i == 0)
                        (if (firstIsContent) ContentFocus.req else HeaderFocus.firstTab) else null)
                }
            }
        }
        // The weighted spacer takes all leftover width, which pushes every following element
        // against the right edge.
        Spacer(Modifier.weight(1f))
        // Ansicht-Einstellungen rechts vor der Glocke
        if (showView) { ViewButton(); Spacer(Modifier.width(14.dpx())) }
        // Playlist-Wahl nur bei mehreren Playlists
        if (PlaylistStore.lists.size > 1) {
            // An areaTab of 1 or 2 gets the per-area source picker, and any other value, including
            // the default -1, gets the global switch button; neither appears with only one
            // playlist.
            if (areaTab in 1..2) AreaPlaylistPill(areaTab) else PlaylistSwitchButton()
            Spacer(Modifier.width(14.dpx()))
        }
        if (General.showClock) { ClockPill(); Spacer(Modifier.width(14.dpx())) }
        BellButton(onReminder, onNewEpisode)
        Spacer(Modifier.width(14.dpx()))
        ProfileCircle(onProfile)
    }
}

@Composable
private fun SearchPill(w: Int, onClick: () -> Unit) {
    // Set only by onFocusChanged, this flag chooses the pill's background, border, icon colour and
    // text colour together.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(50)
    Row(Modifier.width(w.dpx()).height(50.dpx())
        .clip(shape).background(if (focused) DS.focusFill else Color(0xCC0E0E12))
        .border(1.dp, if (focused) DS.focusFill else Color(0x33FFFFFF), shape)
        .onFocusChanged { focused = it.isFocused }.trackFocus()
        .clickable(onClick = onClick).padding(horizontal = 20.dpx()),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dpx())) {
        MenuIcon(4, color = if (focused) DS.focusInk else Color(0xFFD0D0D6), modifier = Modifier.size(22.dpx()))
        Text("Suche nach Sendern, Filmen, Serien …",
            color = if (focused) DS.focusInk else Tok.textLow, fontSize = 16.spx(), maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Kopf-Tab mit Icon. */
@Composable
private fun NavTab(tab: HeaderTab, requester: FocusRequester?) {
    var focused by remember { mutableStateOf(false) }
    // graphicsLayer applies the scale, so a focused tab grows visually to focusScale(1.05f)
    // without changing its layout size or pushing its neighbours.
    val scale by animateFloatAsState(if (focused) focusScale(1.05f) else 1f, label = "navtab")
    val shape = RoundedCornerShape(50)
    val own = remember { FocusRequester() }
    // A caller-supplied requester takes priority, so the first tab can be reached through
    // HeaderFocus or ContentFocus while other tabs use their remembered own one.
    val req = requester ?: own
    // Nach der Rückkehr auf diesen Tab den Fokus wieder darauf holen
    LaunchedEffect(Unit) {
        // Only the tab whose id matches returnTo acts, and it clears returnTo before retrying so
        // that no other tab or later composition repeats the attempt.
        if (HeaderFocus.returnTo != tab.id) return@LaunchedEffect
        HeaderFocus.returnTo = null
        // Tries requestFocus up to 40 times, once every 100 ms (about 4 seconds in total), and
        // stops at the first success; exceptions from a not-yet-attached requester are swallowed
        // so the loop keeps going.
        repeat(40) { delay(100); try { if (req.requestFocus()) return@LaunchedEffect } catch (_: Throwable) {} }
    }
    // The click handler writes returnTo before calling tab.onClick, which is what lets the
    // LaunchedEffect above reclaim focus for this tab when it comes back into composition.
    Row(Modifier.graphicsLayer { scaleX = scale; scaleY = scale }
        .height(44.dpx()).clip(shape)
        .background(if (focused) DS.focusFill else Color(0x14FFFFFF))
        .onFocusChanged { focused = it.isFocused }
        .trackFocus(req)
        .clickable { HeaderFocus.returnTo = tab.id; tab.onClick() }
        .padding(horizontal = 18.dpx()),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(9.dpx())) {
        AppIcon(tab.icon, tint = if (focused) DS.focusInk else Color(0xFFD8D8DE), size = 18.dpx())
        Text(tab.label, color = if (focused) DS.focusInk else Color.White,
            fontSize = 16.spx(), fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

@Composable
private fun RoundHeaderButton(icon: AIcon, modifier: Modifier = Modifier, onClick: () -> Unit, extra: @Composable () -> Unit = {}) {
    var focused by remember { mutableStateOf(false) }
    Box(modifier.size(48.dpx()).clip(CircleShape)
        .background(if (focused) DS.focusFill else Tok.glass)
        .border(1.dp,
            if (focused) DS.focusFill else Color(0x26FFFFFF), CircleShape)
        .onFocusChanged { focused = it.isFocused }
        .trackFocus().clickable(onClick = onClick),
        contentAlignment = Alignment.Center) {
        AppIcon(icon, tint = if (focused) DS.focusInk else Color.White, size = 22.dpx())
        extra()
    }
}

/** Ansicht-Knopf im Header: Popup mit Kartengröße, Bildern, Vorschau und Schriftgröße. */
@Composable
private fun ViewButton() {
    val cx = LocalContext.current
    var showView by remember { mutableStateOf(false) }
    Box {
        RoundHeaderButton(AIcon.Sliders, onClick = { showView = true })
        if (showView) {
            // bf is attached only to the chip of the current card size, so opening the popup lands
            // focus on the active choice; the single request ignores errors.
            val bf = remember { FocusRequester() }
            LaunchedEffect(Unit) { try { bf.requestFocus() } catch (_: Throwable) {} }
            // The focusable popup receives key input, and dismissing it (for example with Back, as
            // the last line of text says) runs onDismissRequest, which clears showView.
            Popup(alignment = Alignment.TopEnd, offset = IntOffset(0, 140),
                onDismissRequest = { showView = false }, properties = PopupProperties(focusable = true)) {
                Column(Modifier.width(600.dpx())
                    .clip(RoundedCornerShape(16.dpx())).background(Color(0xF5141418))
                    .border(1.dp, Color(0x26FFFFFF), RoundedCornerShape(16.dpx()))
                    .padding(22.dpx()), verticalArrangement = Arrangement.spacedBy(14.dpx())) {
                    Text("Ansicht", color = Color.White, fontSize = 20.spx(), fontWeight = FontWeight.Bold)
                    Text("Kartengröße", color = muted, fontSize = 14.spx())
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dpx())) {
                        // The list index is the stored value (0 Klein, 1 Normal, 2 Groß);
                        // setCardView always receives both size and art, so changing the size
                        // keeps the current art.
                        listOf("Klein", "Normal", "Groß").forEachIndexed { v, s ->
                            ChoiceChip(s, General.cardSize == v, if (v == General.cardSize) Modifier.focusRequester(bf) else Modifier) { General.setCardView(cx, v, General.cardArt) }
                        }
                    }
                    Text("Bilder bei Filmen und Serien", color = muted, fontSize = 14.spx())
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dpx())) {
                        // Here index 0 is Cover and 1 is Szenenbild, and the call passes the
                        // current cardSize so the size is kept.
                        listOf("Cover", "Szenenbild").forEachIndexed { v, s ->
                            ChoiceChip(s, General.cardArt == v, Modifier) { General.setCardView(cx, General.cardSize, v) }
                        }
                    }
                    Text("Vorschau beim Markieren", color = muted, fontSize = 14.spx())
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dpx())) {
                        listOf("Infos auf dem Poster", "Breites Szenenbild").forEachIndexed { v, s ->
                            ChoiceChip(s, General.previewStyle == v, Modifier) { General.setPreviewStyle(cx, v) }
                        }
                    }
                    Text("Schriftgröße (gilt für die ganze App)", color = muted, fontSize = 14.spx())
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dpx())) {
                        // Each TEXT_SCALES entry is shown as a label, and its position is what
                        // setTextScale stores and what textScaleIdx is compared against.
                        General.TEXT_SCALES.forEachIndexed { v, s ->
                            ChoiceChip(s, General.textScaleIdx == v, Modifier) { General.setTextScale(cx, v) }
                        }
                    }
                    Text("Zurück schließt dieses Fenster", color = muted, fontSize = 13.spx())
                }
            }
        }
    }
}

@Composable
fun ChoiceChip(s: String, on: Boolean, mod: Modifier, onClick: () -> Unit) {
    // Focus wins over selection in the colours: focused uses the focus fill, selected uses accent1
    // at 22 % alpha with an accent1 border, and otherwise a faint white fill with a transparent
    // border; the check icon appears only when selected.
    var f by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(50)
    Row(mod.height(42.dpx()).clip(shape)
        .background(if (f) DS.focusFill else if (on) accent1.copy(alpha = 0.22f) else Color(0x1AFFFFFF))
        .border(1.dp, if (f) DS.focusFill else if (on) accent1 else Color.Transparent, shape)
        .onFocusChanged { f = it.isFocused }.clickable(onClick = onClick)
        .padding(horizontal = 16.dpx()), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dpx())) {
        if (on) AppIcon(AIcon.Check, tint = if (f) DS.focusInk else accent1, size = 16.dpx())
        Text(s, color = if (f) DS.focusInk else Color.White, fontSize = 15.spx(), fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

// Glocke: Update, neue Folgen und Erinnerungen in einem Popup.
@Composable
private fun BellButton(onReminder: (Reminder) -> Unit, onNewEpisode: (String) -> Unit) {
    val cx = LocalContext.current
    val scope = rememberCoroutineScope()
    var open by remember { mutableStateOf(false) }
    // Statuszeile zum Laden des Updates
    val updateState = remember { mutableStateOf("") }
    val updateText by updateState
    // The reminders are sorted by start, and the news list is copied, so the indices used in the
    // click handler match the labels built in this same composition.
    val rems = Reminders.list.sortedBy { it.start }
    // Kopie der aktuellen Liste
    val news = NewEpisodes.list.toList()
    val upd = AppUpdate.available
    Box {
        RoundHeaderButton(AIcon.Bell, onClick = { open = true }, extra = {
            if (rems.isNotEmpty() || news.isNotEmpty() || upd != null) Box(Modifier.padding(start = 22.dpx(), bottom = 22.dpx())
                .size(9.dpx()).clip(CircleShape)
                .background(if (news.isEmpty() && upd == null) accent1 else Color(0xFFFF5A5F)))
        })
        if (open) {
            // When there is nothing to show, a single placeholder row with no selection (-1)
            // appears, and clicking it only closes the popup.
            if (rems.isEmpty() && news.isEmpty() && upd == null) {
                OptionPopup(listOf("Keine Benachrichtigungen"), -1, onDismiss = { open = false },
                    icons = listOf(AIcon.BellOff)) { _ -> open = false }
            } else {
                // Reihenfolge: Update, neue Folgen, Erinnerungen (nach Beginn sortiert)
                val updLabels = if (upd != null) listOf(Lang.tr("Update verfügbar: Version {0}").replace("{0}", upd.name) +
                    (if (updateText.isNotEmpty()) "  ·  " + Lang.tr(updateText) else "")) else emptyList()
                val labels = updLabels + news.map { it.title + "  ·  " + Lang.tr(NewEpisodeLogic.text(it)) } +
                    rems.map { dayLabel(it.start) + "  " + hhmm(it.start) + "  ·  " + it.title + "  ·  " + it.chTitle }
                // The icons run parallel to the labels in the same order: sparkle for the update
                // and news rows, bell for the reminders.
                val icons = updLabels.map { AIcon.Sparkle } + news.map { AIcon.Sparkle } + rems.map { AIcon.Bell }
                OptionPopup(labels, -1, onDismiss = { open = false }, icons = icons) { i ->
                    open = false
                    // Worked example of the index mapping: with an update and two news items, i =
                    // 0 starts the update, i = 1 and 2 open news[0] and news[1], and i = 3 opens
                    // rems[0].
                    if (upd != null && i == 0) {
                        // Update im Hintergrund laden
                        scope.launch { bellUpdateInstall(cx, upd, updateState) }
                        Toast.makeText(cx, Lang.tr("Update wird geladen …"), Toast.LENGTH_SHORT).show()
                    } else if (i - updLabels.size < news.size) onNewEpisode(news[i - updLabels.size].id)
                    else onReminder(rems[i - updLabels.size - news.size])
                }
            }
        }
    }
}

// Live-Uhr: Uhrzeit groß, Datum darunter
@Composable
private fun ClockPill() {
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    LaunchedEffect(Unit) {
        // Kurz nach jeder vollen Minute neu zeichnen
        while (true) {
            now = System.currentTimeMillis()
            // Worked example: if now % 60_000 is 59_000, the delay is 1_050 ms, so the clock wakes
            // 50 ms after the minute; re-reading the time on every pass keeps the drift from
            // adding up.
            delay(60_000L - (now % 60_000L) + 50L)   // +50 ms hinter der vollen Minute
        }
    }
    // Uhrzeit je nach Einstellung (System / 24h / 12h)
    val h24 = when (General.timeFmt) { 1 -> true; 2 -> false; else -> General.sys24 }
    // The formatters are rebuilt on every recomposition with General.zone(), so a changed zone or
    // format shows up on the next redraw.
    val tf = SimpleDateFormat(if (h24) "HH:mm" else "h:mm a", Locale.getDefault())
        .apply { timeZone = General.zone() }
    val df = SimpleDateFormat("EEE, d. MMM", Locale.getDefault()).apply { timeZone = General.zone() }
    Column(horizontalAlignment = Alignment.End) {
        Text(tf.format(Date(now)), color = Color.White, fontSize = 20.spx(),
            fontWeight = FontWeight.SemiBold, maxLines = 1, raw = true)
        Text(df.format(Date(now)), color = Tok.textLow, fontSize = 12.spx(),
            maxLines = 1, raw = true)
    }
}

/** Playlist-Auswahl in der Kopfzeile eines Bereichs: steuert, welche Playlist
 *  die Seite zeigt. „Alle Playlists" gibt es nur bei mehreren Quellen. */
@Composable
private fun AreaPlaylistPill(tab: Int) {
    val cx = LocalContext.current
    val scope = rememberCoroutineScope()
    val lists = PlaylistStore.lists.toList()
    // With several sources, a leading "Alle Playlists" row is added, and allOffs shifts every
    // playlist index down by one row to make room for it.
    val multiSource = PlaylistStore.sourceNames.size > 1
    val allOffs = if (multiSource) 1 else 0
    // sel is this area's stored source, where -1 means all; with a single source it is forced to
    // -1.
    val sel = if (multiSource) AreaSource.get(tab) else -1
    val labels = (if (multiSource) listOf(Lang.tr("Alle Playlists")) else emptyList()) + lists.map { it.name }
    // Worked example: with multiSource and sel = 3, if lists[2] has shownIndex 3 the result is 1 +
    // 2 = 3; with no match it falls back to PlaylistStore.active plus the offset.
    val selected = when {
        multiSource && sel < 0 -> 0
        else -> allOffs + (lists.indices.firstOrNull {
            PlaylistStore.shownIndex(it) == (if (multiSource) sel else 0) } ?: PlaylistStore.active)
    }
    // Row 0 with several sources clears the area source; any other row is converted back to a
    // playlist index and then to its shown index.
    fun apply(idx: Int) {
        if (multiSource && idx == 0) AreaSource.set(tab, -1)
        else {
            val pidx = idx - allOffs
            val shown = PlaylistStore.shownIndex(pidx)
            // A non-negative shown index is stored only when there are several sources; a negative
            // one resets the area source and starts a playlist switch in the remembered scope.
            if (shown >= 0) { if (multiSource) AreaSource.set(tab, shown) }
            else { // Playlist nicht angezeigt: Auswahl zurücksetzen und wechseln
                AreaSource.set(tab, -1)
                scope.launch { areaPlaylistPillSwitch(cx, pidx) }
            }
        }
    }
    // getOrElse yields an empty label if selected falls outside labels; the pill is enabled only
    // with several sources and a specific source chosen.
    DropdownPill("Playlist", labels.getOrElse(selected) { "" }, labels,
        selected, active = multiSource && sel >= 0, icon = FIcon.Grid) { apply(it) }
}

/** Playlistwechsel über die Kopfzeile, nur bei mehreren Playlists. */
@Composable
private fun PlaylistSwitchButton() {
    val cx = LocalContext.current
    val scope = rememberCoroutineScope()
    var open by remember { mutableStateOf(false) }
    // Kopie der aktuellen Playlists
    val lists = PlaylistStore.lists.toList()
    Box {
        RoundHeaderButton(AIcon.Download, onClick = { open = true })
        if (open) {
            // PlaylistStore.active marks the current row; picking that same row only closes the
            // popup, while any other row launches playlistSwitchButtonSwitch in the remembered scope.
            OptionPopup(lists.map { it.name }, PlaylistStore.active, onDismiss = { open = false }) { i ->
                open = false
                if (i != PlaylistStore.active)
                    scope.launch { playlistSwitchButtonSwitch(cx, i) }
            }
        }
    }
}

@Composable
private fun ProfileCircle(onClick: () -> Unit) {
    // Fokusziel HeaderFocus.profile
    RoundHeaderButton(AIcon.Person, Modifier.focusRequester(HeaderFocus.profile), onClick = onClick)
}
