/*
 * Builds the Live TV tab in Compose: a left column of category keys and a right pane that shows
 * either the home rows or the channels of the selected key. LiveTab derives every list from
 * PlaylistStore, Library, ChannelLists and related stores on each recomposition, and `selState`
 * decides which list the right pane shows. The shared `lastFocused` state links the channel rows
 * to the backdrop and the now-playing panel. ChannelLine loads programme data per channel after a
 * delay and opens ChannelMenu, which collects actions as label/icon/callback triples and runs one
 * by its index. The name dialog, the delete confirmation and the multi view are composed after the
 * main Box, so they draw on top, and each appears only while its state holds a value.
 */
package com.gallera.stream

import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.lazy.items
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.util.Locale
import kotlinx.coroutines.delay

/* ------------------ Loader helpers ------------------ */

internal suspend fun loadEpg(item: Item): List<EpgEntry> = Epg.now(item)

/* ======================= UI sections ======================= */

@Composable
internal fun LiveHomeSection(
    section: Pair<String, List<Item>>,
    onOpen: (Item, List<Item>) -> Unit,
    ri: Int,
    firstReq: FocusRequester,
) {
    // The pair holds the row title and its channels; every card's click passes the whole row
    // along, so the opener knows the surrounding list.
    val (title, items) = section
    Column {
        Text(
            title,
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 8.dp, top = 12.dp)
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The key joins the id with the position, so a channel listed twice in one row still
            // gets unique lazy keys; for example, id "a" at positions 0 and 3 gives "a#0" and
            // "a#3".
            itemsIndexed(items, key = { i, x -> "${x.id}#$i" }) { i, item ->
                LiveCard(
                    item = item,
                    onClick = { onOpen(item, items) },
                    modifier = Modifier
                        .width(260.dp)
                        .then(
                            // only the first card of the first row takes the initial focus
                            if (ri == 0 && i == 0) Modifier.focusRequester(firstReq)
                            else Modifier
                        )
                )
            }
        }
    }
}

// Shows the backdrop of the currently focused item.
@Composable
private fun FocusedBackdrop(
    focused: State<Item?>,
    modifier: Modifier,
) {
    // The State is read here rather than in the caller, so the read falls inside this small
    // composable's own scope.
    LiveBackdrop(item = focused.value, modifier = modifier)
}

// Shows the now-playing panel for the focused item, or for the fallback when nothing is focused.
@Composable
private fun FocusedNowPanel(
    focused: State<Item?>,
    fallback: Item,
) {
    // When no channel has taken focus yet, the panel shows the fallback, which LiveTab passes as
    // the first channel of the current list.
    LiveNowPanel(item = focused.value ?: fallback)
}

/**
 * Modal name prompt. The text starts at `initial`, and both the keyboard Done action and the save
 * button pass the current text to onSave. The dialog never hides itself: the caller must clear the
 * state that shows it, as LiveTab does by setting nameAsk to null.
 */
@Composable
private fun NameDialog(title: String, initial: String, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    // The remember has no key, so `initial` is read only on the first composition; a later change
    // to it does not reset the text the user typed.
    val value = remember { mutableStateOf(initial) }
    val focusRequester = remember { FocusRequester() }

    // Consumes the system back press while the dialog is composed, so back closes the dialog and
    // does not leave the tab.
    BackHandler { dismissDialog(onDismiss) }

    // Move focus to the save button shortly after the dialog is shown.
    LaunchedEffect(Unit) {
        // The wait gives the save button time to attach its requester; requestFocus throws if the
        // requester is not yet attached, and runCatching swallows that.
        delay(100)
        runCatching { focusRequester.requestFocus() }
    }

    // Full-screen translucent scrim that centres the card over the tab behind it.
    Box(
        Modifier.fillMaxSize().background(Color(0xB3000000)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier
                .width(520.dp)
                .clip(RoundedCornerShape(DS.radiusL))
                .background(surf)
                .border(1.dp, DS.overlay3, RoundedCornerShape(DS.radiusL))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // The field edits the remembered state, and Done saves directly, without moving focus
            // to the buttons first.
            Field(currentName(value), { updateName(value, it) }, "Name", onDone = { saveName(onSave, value) })
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The requester sits on the save button, so D-pad focus lands on "Speichern" and
                // not in the text field.
                PillButton("Speichern", Modifier.focusRequester(focusRequester), primary = true, onClick = { confirmName(onSave, value) })
                PillButton("Abbrechen", onClick = { cancelName(onDismiss) })
            }
        }
    }
}

/**
 * The helpers below only read or write the dialog's MutableState or forward to a callback;
 * confirmName and saveName pass the same current text.
 */
private fun updateName(value: MutableState<String>, text: String) {
    value.value = text
}

private fun currentName(value: MutableState<String>): String {
    return value.value
}

private fun dismissDialog(onDismiss: () -> Unit) {
    onDismiss()
}

private fun confirmName(onSave: (String) -> Unit, value: MutableState<String>) {
    onSave(value.value)
}

private fun cancelName(onDismiss: () -> Unit) {
    onDismiss()
}

private fun saveName(onSave: (String) -> Unit, value: MutableState<String>) {
    onSave(value.value)
}

// Category row: highlights on focus, forwards a right-arrow press to onRight,
// and shows an optional icon, the label and an optional count.
@Composable
fun CatRow(
    label: String, count: Int, selected: Boolean,
    modifier: Modifier, onFocus: () -> Unit, onRight: () -> Unit, onFav: () -> Unit,
    icon: AIcon? = null,
    raw: Boolean = false,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // The background takes the first matching case: a focused row gets the white highlight even
    // when it is also selected, a selected row that is not focused gets the accent tint, and any
    // other row stays transparent.
    Row(
        modifier = modifier.fillMaxWidth()
            .clip(RoundedCornerShape(DS.radiusS))
            // focused: translucent white highlight
            .background(when { focused -> Color(0x33FFFFFF); selected -> Accent1.copy(alpha = .16f); else -> Color.Transparent })
            .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocus() }
            .onPreviewKeyEvent {
                // Only the first key-down of a right-arrow press (repeatCount 0) calls onRight and
                // consumes the event, so holding the key fires once; every other key returns false
                // and passes on.
                if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionRight && it.nativeKeyEvent.repeatCount == 0)
                    { onRight(); true } else false
            }
            .favKeys { onFav() }
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight with fill = false lets the label shrink and ellipsize, so the count on the
        // right stays visible for long names.
        Row(Modifier.weight(1f, fill = false), horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // The star icon is tinted gold and every other icon white.
            if (icon != null) AppIcon(icon, if (icon == AIcon.Star) DS.gold else Color.White, size = 17.dp)
            Text(label, color = Color.White, fontSize = 16.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1, overflow = TextOverflow.Ellipsis, raw = raw)
        }
        // A negative count hides the number; a caller passes -1, for example, when no count
        // applies.
        if (count >= 0) Text("$count", color = Muted, fontSize = 13.sp)
    }
}

/**
 * One channel row with a logo, title, quality and variant badges, the current and next programme
 * with a progress bar, and status icons. The menu keys toggle `menuOpen`, and while it is true a
 * ChannelMenu is composed in the same Box.
 */
@Composable
fun ChannelLine(
    item: Item,
    modifier: Modifier,
    inList: ChList?,
    onNewList: () -> Unit,
    onFocus: () -> Unit = {},
    variants: List<Item> = emptyList(),
    onVariant: (Item) -> Unit = {},
    onClick: () -> Unit,
) {
    // Drives the row's highlight, border and scale; it is set only by onFocusChanged.
    var focused by remember { mutableStateOf(false) }
    var menuOpen by remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        // The menu's close callback only clears the flag, and ChannelMenu calls it before it runs
        // any option.
        if (menuOpen) ChannelMenu(item, inList, onNewList, variants, onVariant,
            { menuOpen = false })
        val shape = RoundedCornerShape(DS.radiusM)
        // Current / next programme. Loaded after a short delay; while
        // LiveHold is active the load waits, re-checking every 120ms.
        val epg by androidx.compose.runtime.produceState<List<EpgEntry>>(
            emptyList(), item.id,
        ) {
            // produceState is keyed on item.id, so its coroutine restarts when the row shows
            // another channel and is cancelled when the row leaves composition; rows scrolled past
            // within 150ms never load.
            kotlinx.coroutines.delay(150)
            while (LiveHold.active()) kotlinx.coroutines.delay(120)
            // loadEpg runs on the Default dispatcher, so fetching the programme data stays off the
            // main thread.
            value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) {
                loadEpg(item)
            }
        }
        // `now` stays null until the data arrives or when no entry applies, and the row then shows
        // the group name instead.
        val now = Epg.current(epg)
        // This picks the first entry in list order that starts at or after the current one ends.
        // If `now` runs from 20:00 to 21:00 and the entries at 21:00 and 21:30 follow it in that
        // order, the 21:00 one is chosen. It is null whenever `now` is null.
        val next = epg.firstOrNull { now != null && it.start >= now.end }
        // The focused target comes from focusScale(1.03f); the unfocused target is 1, and the
        // change animates.
        val scale by animateFloatAsState(if (focused) focusScale(1.03f) else 1f, label = "chl")
        Row(
            modifier
                .fillMaxWidth()
                .height(100.dp)
                .graphicsLayer {
                    // Scaling in the graphics layer changes only drawing, not layout, so
                    // neighbouring rows do not move when one grows.
                    scaleX = scale
                    scaleY = scale
                }
                .clip(shape)
                .background(Color(if (focused) 0x29FFFFFF else 0x0AFFFFFF))
                .border(1.dp, if (focused) Color(0x40FFFFFF) else Color.Transparent, shape)
                .onFocusChanged {
                    focused = it.isFocused
                    if (it.isFocused) onFocus()
                }
                .menuKeys({ menuOpen = true }, { menuOpen = false })
                .clickable(onClick = onClick)
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Fixed 56dp logo tile. Without a logo it shows the title's first two characters,
            // uppercased with Locale.ROOT so the device language does not change the letters.
            Box(
                Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(DS.radiusS))
                    .background(DS.overlay2),
                contentAlignment = Alignment.Center,
            ) {
                if (item.logo != null)
                    AsyncImage(
                        model = item.logo,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().padding(6.dp),
                        contentScale = ContentScale.Fit,
                    )
                else
                    Text(
                        item.title.take(2).uppercase(Locale.ROOT),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        verbatim = true,
                    )
            }
            // The weighted column takes the width left between the logo tile and the status icons.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    // With fill = false the title gives up width to the badges and ends in an
                    // ellipsis.
                    Text(
                        item.title,
                        modifier = Modifier.weight(1f, fill = false),
                        color = Tok.textHi,
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        verbatim = true,
                    )
                    // Quality tag: the quality measured when the channel played (LiveQuality) wins over item.quality.
                    val q = LiveQuality.get(item.id) ?: item.quality
                    // With neither a measured nor a declared quality, no badge appears.
                    if (q != null) {
                        BadgePill(q, accent2)
                    }
                    // Multi-source indicator.
                    if (variants.size > 1) {
                        // The badge counts the sources beyond one, so three variants show "+2".
                        BadgePill("+${variants.size - 1}", muted)
                    }
                }
                if (now != null) {
                    // The start and end values are compared with the clock in seconds. With start
                    // 1000, end 4600 and the clock at 2800, frac is 1800 / 3600 = 0.5; the
                    // coerceIn keeps past or future times within 0 to 1. The value is recomputed
                    // only when the row recomposes.
                    val frac =
                        ((System.currentTimeMillis() / 1000 - now.start).toFloat() / (now.end - now.start))
                            .coerceIn(0f, 1f)
                    Text(
                        hhmm(now.start) + "–" +
                            hhmm(now.end) + "  " +
                            now.title,
                        color = accent2,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        verbatim = true,
                    )
                    // Thin track; the inner Box fills the `frac` share of its width in the accent
                    // colour.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(3.dp)
                            .clip(RoundedCornerShape(50))
                            .background(DS.overlay3),
                    ) {
                        Box(Modifier.fillMaxWidth(frac).fillMaxHeight().background(accent2))
                    }
                    // The next-programme line appears only when a following entry exists.
                    if (next != null)
                        Text(
                            hhmm(next.start) + "  " + next.title,
                            color = muted,
                            fontSize = 13.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            verbatim = true,
                        )
                } else {
                    // Fallback subtitle while no current programme is known.
                    Text(item.group, color = muted, fontSize = 13.sp, maxLines = 1, verbatim = true)
                }
            }
            // The catch-up icon needs both conditions.
            if (Catchup.version >= 0 && Catchup.has(item)) {
                AppIcon(AIcon.Catchup, accent2, size = 20.dp)
            }
            // The warning icon marks a channel whose stream URL DeadLinks reports as dead.
            if (DeadLinks.isDead(item.url)) {
                AppIcon(AIcon.Warning, DS.gold, size = 20.dp)
            }
            if (Library.isFav(item.id))
                AppIcon(AIcon.Star, DS.gold, size = 20.dp)
        }
    }
}

// Hilfsfunktionen für ChannelLine: Menü-Status, Fokus und Skalierung.
private fun closeChannelLine(state: MutableState<Boolean>) { state.value = false }
private fun openChannelLine(state: MutableState<Boolean>) { state.value = true }
private fun openChannelLineOnClick(state: MutableState<Boolean>) { state.value = true }
/**
 * Scales from the left edge at half height (TransformOrigin 0, 0.5), so a scaled row grows to the
 * right.
 */
private fun scaleChannelLine(state: State<Float>, graphicsLayer: GraphicsLayerScope) {
    graphicsLayer.scaleX = state.value
    graphicsLayer.scaleY = state.value
    graphicsLayer.transformOrigin = TransformOrigin(0f, 0.5f)
}
/**
 * Records the focus flag and calls onFocus only on gaining focus, not on losing it.
 */
private fun handleChannelLineFocus(onFocus: () -> Unit, state: MutableState<Boolean>, focus: FocusState) {
    state.value = focus.isFocused
    if (focus.isFocused) onFocus()
}
private fun channelLineNoOp() = Unit
private fun channelLineIgnoreItem(item: Item) = Unit

/** Kontextmenü eines Senders: Qualität, Favoriten und Senderlisten. */
@Composable
fun ChannelMenu(
        item: Item,
        inList: ChList?,
        onNewList: (() -> Unit)?,
        variants: List<Item> = emptyList(),
        onVariant: (Item) -> Unit = {},
        onClose: () -> Unit
) {
    // The context is handed to the favourite and list calls that the options run.
    val ctx = LocalContext.current
    // Aktionsliste – jede Option bekommt ein passendes Icon.
    val opts = mutableListOf<Triple<String, AIcon, () -> Unit>>()
    // Qualitätsvarianten, falls mehrere vorhanden sind.
    if (variants.size > 1) {
        // Each variant gets its own option, labelled with its quality or, when that is null, its
        // title.
        for (v in variants) {
            val q = v.quality ?: v.title
            opts += Triple(Lang.tr("Qualität") + ": " + q, AIcon.Play) { onVariant(v) }
        }
    }
    // The favourite label reflects the state at composition, and the action toggles that state.
    opts +=
            Triple(
                    if (Library.isFav(item.id)) "Aus Favoriten entfernen" else "Zu Favoriten",
                    AIcon.Star
            ) { Library.toggleFav(ctx, item.id) }
    // Options for the list the row belongs to: move up (-1), move down (+1) or remove.
    inList?.let { l ->
        opts += Triple("Nach oben", AIcon.Up) { ChannelLists.move(ctx, l.id, item.id, -1) }
        opts += Triple("Nach unten", AIcon.Down) { ChannelLists.move(ctx, l.id, item.id, 1) }
        opts += Triple("Aus „${l.name}“ entfernen", AIcon.Close) {
            ChannelLists.remove(ctx, l.id, item.id)
        }
    }
    // Weitere Listen: entfernen (falls enthalten) oder hinzufügen.
    for (l in ChannelLists.lists.toList()) {
        // The current list was handled above, so it is skipped here to avoid a second entry for
        // it.
        if (inList != null && l.id == inList.id) continue
        if (l.ids.contains(item.id)) {
            opts += Triple("In „${l.name}“ – entfernen", AIcon.Check) {
                ChannelLists.remove(ctx, l.id, item.id)
            }
        } else {
            opts += Triple("Zu „${l.name}“", AIcon.Plus) { ChannelLists.add(ctx, l.id, item.id) }
        }
    }
    // The "new list" option is offered only when the caller supplies onNewList.
    onNewList?.let { opts += Triple("Neue Senderliste …", AIcon.Plus) { it() } }
    // The popup shows the labels and icons in the same order as `opts`, so the chosen index picks
    // the matching callback; the menu closes before the action runs.
    OptionPopup(opts.map { it.first }, -1, onClose, opts.map { it.second }) {
            onClose()
            opts[it].third()
    }
}

/** Startseite der Live-Sender: Zuletzt gesehen, Favoriten und je Genre eine Zeile. */
@Composable
private fun LiveHome(
    live: List<Item>,
    genres: Map<String, List<Item>>,
    favs: List<Item>,
    firstReq: FocusRequester,
    onOpen: (Item, List<Item>) -> Unit,
) {
    // The lookup is rebuilt only when the channel list changes.
    val byId = remember(live) { live.associateBy { it.id } }
    // Die Größe der Verlaufsliste dient als Schlüssel, damit neue Einträge die Zeile auffrischen.
    val historySize = History.ids.size
    // Keyed on the history size, so a new entry rebuilds the row. Ids are taken in History order,
    // ids missing from `live` are dropped, and at most 24 are kept.
    val recent = remember(live, historySize) {
        History.ids.mapNotNull { byId[it] }.take(24)
    }

    // Row order is recent, then favourites (max 40), then one row per genre (max 40 each), using
    // the genre label or the raw key when there is none.
    val rows = ArrayList<Pair<String, List<Item>>>()
    if (recent.isNotEmpty()) rows.add("Zuletzt gesehen" to recent)
    if (favs.isNotEmpty()) rows.add("Favoriten" to favs.take(40))
    for ((key, items) in genres) {
        val title = LiveGenre.byKey(key)?.label ?: key
        rows.add(title to items.take(40))
    }
    // The full list appears only when every other row is empty, so the home screen is never blank
    // while channels exist.
    if (rows.isEmpty()) rows.add("Alle Sender" to live.take(40))

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 48.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Rows are keyed by title, and the index is passed on so only row 0 attaches the
        // initial-focus requester.
        itemsIndexed(rows, key = { _, r -> r.first }) { index, row ->
            LiveHomeSection(row, onOpen, index, firstReq)
        }
    }
}

/** Creates a user list (optionally with a first channel) and selects it. */
internal fun newList(ctx: android.content.Context, myLists: List<ChList>, sel: MutableState<String>, first: String?) {
    // The list is named after the highest existing id plus one. With ids 1 and 4 the suffix is 5;
    // with no lists it is 1. `first`, when given, is passed to create along with the name.
    val id = ChannelLists.create(ctx, Lang.tr("Senderliste") + " " + ((myLists.maxOfOrNull { it.id } ?: 0) + 1), first)
    // The prefixed key selects the new list in the category column.
    sel.value = ChannelListLogic.PREFIX + id
}

/** The Live TV tab: categories beside the channels of the selected one, now/next, lists, search. */
@Composable
fun LiveTab(onOpen: (Item) -> Unit) {
    val ctx = androidx.compose.ui.platform.LocalContext.current
    // The init calls run once for this composition; the trailing 0 only gives remember a value to
    // store.
    remember { ChannelLists.init(ctx); HiddenCats.init(ctx); CatFavs.init(ctx); LiveQuality.init(ctx); 0 }
    val srcNames = PlaylistStore.sourceNames
    val srcK = LiveSource.k
    val all = PlaylistStore.channels
    // A negative source index means every source; otherwise only live channels from that source
    // are kept.
    val live = remember(all, srcK) { all.filter { it.kind == Kind.LIVE && (srcK < 0 || it.src == srcK) } }
    val hidden = HiddenCats.list.toList()
    // The overviews (all channels, home, search, genres) leave hidden categories' channels out.
    val shown = remember(live, hidden) { live.filter { it.group !in hidden } }
    // Built from `live`, not `shown`, so hidden groups stay in `groups`; the HIDDEN entry and a
    // hidden group's own selection rely on this.
    val groups = remember(live, hidden) { live.groupBy { it.group } }
    val favIds = Library.favs.toList()
    val favs = remember(live, favIds) { live.filter { it.id in favIds } }
    // Rebuilt when the channels change or when the number of active recordings changes.
    val recs = remember(all, Recorder.active.size) { Recorder.list(ctx).map { Recorder.itemOf(it) } }
    val genres = remember(shown) { LiveGenre.split(shown) }
    // The id map is built only on first access, which happens when a user list has to be resolved.
    val byId = remember(live) { lazy { live.associateBy { it.id } } }
    val myLists = ChannelLists.lists.toList()
    // Channels with the same base name and language are variants of one another, best first.
    val variantsMap = remember(live) {
        // Channels are grouped by language and base name, and groups whose key ends with "|" (no
        // base name) are dropped. Every group of two or more is sorted with LiveRankComparator,
        // and each member's id maps to the whole sorted group; for example, two "de|Foo" channels
        // both map to the same ranked pair.
        live.groupBy { it.lang + "|" + LiveBundleLogic.baseName(it.title) }.filterKeys { !it.endsWith("|") }.values
            .filter { it.size > 1 }.flatMap { g -> val s = g.sortedWith(LiveRankComparator()); s.map { it.id to s } }.toMap()
    }
    val catFavs = CatFavs.list.toList()
    // The last selection comes from LiveMemory, falling back to "ALL".
    val selState = remember { mutableStateOf(LiveMemory.sel(ctx) ?: "ALL") }
    val queryState = remember { mutableStateOf("") }
    val showMultiState = remember { mutableStateOf(false) }
    val plOpenState = remember { mutableStateOf(false) }
    val plBackState = remember { mutableStateOf(false) }
    // Holds the list waiting for delete confirmation; non-null shows the popup below.
    val askState = remember { mutableStateOf<ChList?>(null) }
    val nameAsk = remember { mutableStateOf<NameAsk?>(null) }
    // Shared by the channel rows, which write it, and the backdrop and now panel, which read it.
    val lastFocused = remember { mutableStateOf<Item?>(null) }
    val firstChan = remember { FocusRequester() }
    val kbFirst = remember { FocusRequester() }
    val plFocus = remember { FocusRequester() }
    val restoreReq = remember { FocusRequester() }
    val plScope = rememberCoroutineScope()
    // Hidden groups are left out, and favourite categories are moved to the front; sortedBy is
    // stable, so each half keeps its original order.
    val groupKeys = groups.keys.filter { it !in hidden }.sortedBy { if (it in catFavs) 0 else 1 }
    // Fixed entries come first, then conditional ones: PL only with several playlists, SRC with
    // several sources, REC with recordings, and HIDDEN only when some hidden group still has
    // channels. Genres, user lists and groups follow, and NEW is always present.
    val items = buildList {
        add("GUIDE"); add("SEARCH"); add("MULTI")
        if (PlaylistStore.lists.size > 1) add("PL")
        if (srcNames.size > 1) add("SRC")
        add("HOME"); add("#FAV"); add("ALL")
        if (recs.isNotEmpty()) add("REC")
        addAll(genres.keys); addAll(myLists.map { ChannelListLogic.key(it) }); addAll(groupKeys)
        add("NEW"); if (hidden.any { groups.containsKey(it) }) add("HIDDEN")
    }
    val sel = selState.value
    val curList = ChannelLists.byKey(sel)
    // The fixed keys are checked first, then genre keys, then user lists, and any other key is
    // treated as a group name; a key that matches nothing yields an empty list.
    val list: List<Item> = when {
        sel == "#FAV" -> favs; sel == "ALL" || sel == "HOME" -> shown; sel == "REC" -> recs
        sel == "SEARCH" -> ChannelSearch.filter(shown, queryState.value)
        LiveGenre.isGenreKey(sel) -> genres[sel] ?: emptyList()
        curList != null -> ChannelListLogic.resolve(curList, byId.value)
        else -> groups[sel] ?: emptyList()
    }
    // Bundles everything the category column needs into one content function, called for each
    // index below.
    val catContent = LiveTabItemContent(items, list, shown, onOpen, srcNames, srcK, ctx, myLists, favs, recs,
        genres, byId, groups, firstChan, selState, showMultiState, queryState, kbFirst, plFocus, plScope,
        plOpenState, plBackState, askState, nameAsk)
    Box(Modifier.fillMaxSize()) {
        // Drawn first, so it sits behind the category and channel columns.
        FocusedBackdrop(lastFocused, Modifier.matchParentSize())
        Row(Modifier.fillMaxSize().padding(top = 24.dp, start = 16.dp)) {
            LazyColumn(Modifier.width(300.dp).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // Category keys double as lazy keys, so each key must appear only once in `items`.
                items(items.size, key = { items[it] }) { i -> catContent(this, i) }
            }
            Column(Modifier.weight(1f).fillMaxHeight().padding(horizontal = 16.dp)) {
                if (sel == "SEARCH") Field(queryState.value, { queryState.value = it }, "Sender suchen",
                    fieldModifier = Modifier.focusRequester(kbFirst))
                // Home shows the genre rows, with favourites from hidden categories filtered out;
                // opening a channel goes through OpenItemAction with its row as the list.
                if (sel == "HOME") LiveHome(shown, genres, favs.filter { it.group !in hidden }, firstChan) { ch, l -> OpenItemAction(l, ctx, onOpen, selState)(ch) }
                else {
                    // The now panel appears only when the list has channels, with the first one as
                    // its fallback.
                    list.firstOrNull()?.let { FocusedNowPanel(lastFocused, it) }
                    LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // The id plus index keeps keys unique when a channel appears twice, for
                        // example in a user list.
                        items(list.size, key = { list[it].id + "#" + it }) { i ->
                            LiveTabItem(i, list, firstChan, lastFocused.value?.id ?: "", restoreReq, curList, ctx, myLists,
                                variantsMap, list, onOpen, null, onOpen, selState, lastFocused)   // no list is edited here: a tap plays
                        }
                    }
                }
            }
        }
    }
    // The overlays are composed after the main Box so they draw above it; each stays only while
    // its state is set.
    if (showMultiState.value) MultiViewScreen(live) { showMultiState.value = false }
    // The dialog's save runs the request's own callback and then clears the request, which hides
    // the dialog.
    nameAsk.value?.let { a -> NameDialog(a.title, a.initial, { nameAsk.value = null }) { a.onSave(it); nameAsk.value = null } }
    // Index 0 deletes the list; any other choice only closes the popup.
    askState.value?.let { l ->
        OptionPopup(listOf("Liste „${l.name}“ löschen", "Abbrechen"), -1, { askState.value = null }) { i ->
            if (i == 0) ChannelLists.delete(ctx, l.id)
            askState.value = null
        }
    }
}

/** Small tag beside a channel's name: its quality, or how many more sources it has. */
@Composable
private fun BadgePill(text: String, color: Color) {
    // A translucent pill with bold 11sp text in the given colour, kept to one line.
    Box(
        Modifier
            .clip(RoundedCornerShape(DS.radiusXs))
            .background(Color(0x26FFFFFF))
            .padding(horizontal = 6.dp, vertical = 1.dp),
    ) {
        Text(text, color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1, verbatim = true)
    }
}
