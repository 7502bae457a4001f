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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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

/*
 * Draws the top block of an item's detail page inside a lazy list and turns remote-control keys,
 * focus changes and clicks into writes on state holders that the caller owns. The outer Box
 * handles Back and Up keys. The Column stacks the kicker, title, meta line, resume bar, overview
 * text, expand pill, action rows, source, quality and language pickers, and director chips. This
 * code writes aDetailFocused, expanded, hasOverflow, aDetailBtnFocus, autoCycle, the three pick
 * states and posRev, and reads them back when it recomposes. Every picker selection ends with
 * saveSelection(context, item, qualityPick, audioPick, streamPick).
 */
// Hero block of the detail page for one item: title, meta, overview, play buttons,
// sources, quality and language pickers and credits.
@Composable
fun LazyItemScope.DetailHeroContent(compact: Boolean, onBack: () -> Unit, showActions: Boolean, aDetailFocused: MutableState<Boolean>, autoCycle: MutableState<Boolean>, meta: MutableState<Meta?>, scope: CoroutineScope, listState: LazyListState, expanded: MutableState<Boolean>, hasOverflow: MutableState<Boolean>, aDetailBtnFocus: MutableState<Boolean>, item: Item, entry: Entry?, exoAvailable: Boolean, playerError: MutableState<Boolean>, episodes: List<String>, sel: Pair<Int, Int>?, playFocus: FocusRequester, context: Context, play: (Item, Episode?, Long) -> Unit, defQuality: String, seasonIdx: MutableIntState, showEpisodes: List<Episode>, posMap: Map<Long, ResumeLogic.EpPos>, posRev: MutableIntState, streams: State<List<Any>>, variants: List<Variant>, streamPick: MutableState<String?>, qualityPick: MutableState<String?>, audioPick: MutableState<String?>, qualityOptions: List<String>, languageOptions: List<String>, audioOptions: List<String>, streamOptions: List<String>, credits: State<Credits?>, openPerson: (Person) -> Unit) {
    // The minimum height is 400 or 560 through dpx, depending on compact. onPreviewKeyEvent runs
    // before any child sees the key, so Back is caught here even while a button has focus. The
    // handler is remembered against the listed keys only.
    Box(Modifier.fillMaxWidth().heightIn(min = dpx(if (compact) 400 else 560)).onPreviewKeyEvent(remember(onBack, showActions, aDetailFocused, autoCycle, meta, scope, listState) {
        { event: KeyEvent ->
            when {
                // Only key-down events are acted on. Key-up and other event types return false and
                // pass on unchanged.
                event.type != KeyEventType.KeyDown -> false
                event.key == Key.Back -> {
                    // Back first leaves the expanded autoCycle state. Only when that is already
                    // off does it call onBack. Either way it returns true, so nothing else handles
                    // the key.
                    if (autoCycle.value) autoCycle.value = false else onBack()
                    true
                }
                // While focus is in the primary play row (see hasOverflow below), Up starts a
                // scroll to list item 0 in a coroutine. It returns false, so normal focus movement
                // still happens as well.
                event.key == Key.DirectionUp && hasOverflow.value -> {
                    scope.launch { listState.animateScrollToItem(0) }
                    false
                }
                else -> false
            }
        }
    }).onFocusChanged(remember { { state: FocusState -> aDetailBtnFocus.value = state.hasFocus } })) {
        // Content sits at the top only when compact and no actions are shown. Otherwise it is
        // pinned to the bottom of the min-height box, with width capped at 980.
        Column(Modifier.align(if (compact && !showActions) Alignment.TopStart else Alignment.BottomStart).widthIn(max = dpx(980)).padding(bottom = dpx(18)), verticalArrangement = Arrangement.spacedBy(dpx(12))) {
            Row(horizontalArrangement = Arrangement.spacedBy(dpx(14)), verticalAlignment = Alignment.CenterVertically) {
                Kicker(kindLabel(item.kind), false)
                // The badge appears only when qualityOf returns a label for this item.
                qualityOf(item)?.let { label -> QualityBadge(label) }
            }
            Text(item.title, color = Tok.textHi, fontSize = spx(84), fontWeight = FontWeight.ExtraBold, lineHeight = spx(84), maxLines = 2, overflow = TextOverflow.Ellipsis, letterSpacing = (-1.5).sp, verbatim = true)
            HeroMetaLine(item, meta.value, false)
            // The resume bar shows only for non-series items with a positive duration that
            // ResumeLogic.finished does not count as done. The dur > 0 check also guards the
            // division on the next lines.
            entry?.takeIf { item.kind != Kind.SERIES && it.dur > 0 && !ResumeLogic.finished(it.pos, it.dur) }?.let { resume ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
                    Box(Modifier.width(dpx(180)).height(dpx(4)).clip(RoundedCornerShape(50)).background(Color(1090519039))) {
                        // The fill fraction is pos/dur clamped to 0..1. For example, 30 minutes
                        // into a 120-minute film gives 0.25 of the 180-wide track.
                        Box(Modifier.fillMaxWidth((resume.pos.toFloat() / resume.dur).coerceIn(0.0f, 1.0f)).fillMaxHeight().background(accent2))
                    }
                    // Remaining minutes use integer division floored at 1. For example, dur
                    // 7,200,000 ms and pos 7,170,000 ms leave 30,000 ms, which is 0 minutes, so it
                    // shows 1.
                    Text("noch " + ((resume.dur - resume.pos) / 60000L).coerceAtLeast(1L) + " Min", color = muted, fontSize = spx(14))
                }
            }
            // Skeleton lines stand in while no overview has arrived. Once playerError is set, the
            // fallback text below replaces them even without meta.
            if (meta.value?.overview == null && !playerError.value) {
                val shim = shimmerColor()
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    SkeletonBox(Modifier.fillMaxWidth(0.92f).height(16.dp), shim)
                    SkeletonBox(Modifier.fillMaxWidth(0.86f).height(16.dp), shim)
                    SkeletonBox(Modifier.fillMaxWidth(0.6f).height(16.dp), shim)
                }
            } else {
                // With no overview, the message depends on MetaRepo.usable(item). The hint text is
                // shown non-verbatim, while a real overview is passed with verbatim = true.
                val desc = meta.value?.overview ?: (if (MetaRepo.usable(item)) "Keine Beschreibung gefunden." else "Tipp: Unter Einstellungen > API-Schlüssel einen eigenen TMDB-Schlüssel eintragen, dann erscheinen hier Beschreibung, Cover und Bewertungen.")
                // Short overviews are shown in full; long ones are clamped until expanded.
                val liveMax = when {
                    // While expanded, the text is unlimited. With actions shown, an overview of
                    // 800 chars or fewer (or none, length 0) is unlimited and a longer one gets 4
                    // lines. Without actions the limit is 8 lines.
                    autoCycle.value -> Int.MAX_VALUE
                    showActions -> (if ((meta.value?.overview?.length ?: 0) <= 800) Int.MAX_VALUE else (if (!showActions) 8 else 4))
                    else -> if (!showActions) 8 else 4
                }
                // The layout callback feeds overflow back into state, so the pill below can react
                // to how the text actually wrapped.
                Text(desc, color = Tok.textMid, fontSize = spx(17), lineHeight = spx(25), maxLines = liveMax, overflow = TextOverflow.Ellipsis, onTextLayout = remember(autoCycle, aDetailFocused) {
                    { res: TextLayoutResult ->
                        if (!autoCycle.value) {
                            // This is skipped while autoCycle is on: the unlimited text never
                            // overflows then, and writing here would clear the flag that keeps the
                            // "Weniger" pill's conditions stable.
                            aDetailFocused.value = res.hasVisualOverflow
                        }
                    }
                }, verbatim = meta.value?.overview != null)
            }
            // The pill needs showActions. It then shows either while expanded, or when
            // aDetailFocused is true and the overview is over 800 chars. For example, a 900-char
            // overview clamped to 4 lines overflows, sets aDetailFocused and so shows "Mehr
            // lesen".
            val needExpand = showActions && (aDetailFocused.value || autoCycle.value) && (autoCycle.value || (meta.value?.overview?.length ?: 0) > 800)
            if (needExpand) {
                // Clicking toggles autoCycle, and its label and icon follow that state. The pill's
                // own focus is mirrored into expanded.
                DetailPill((if (autoCycle.value) "Weniger" else "Mehr lesen"), Modifier.onFocusChanged(remember { { state: FocusState -> expanded.value = state.hasFocus } }), icon = (if (autoCycle.value) AIcon.Up else AIcon.Down), onClick = remember(autoCycle) { { autoCycle.value = !autoCycle.value } })
            }
            if (showActions) {
                Spacer(modifier = Modifier.height(4.dp))
                // The -8 offset cancels the 8 horizontal padding, so the buttons' left edge lines
                // up with the text column above.
                Column(Modifier.offset(x = (-8).dp).padding(horizontal = 8.dp, vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(dpx(12))) {
                    // Focus inside this first row sets hasOverflow, which enables the Up-to-top
                    // scroll in the key handler.
                    Row(Modifier.onFocusChanged(remember { { state: FocusState -> hasOverflow.value = state.hasFocus } }), horizontalArrangement = Arrangement.spacedBy(dpx(12))) {
                        if (entry != null) {
                            // Non-series items show whole minutes watched. For series with a
                            // selection, sel.first is the season and sel.second the episode. For
                            // example, sel (2, 5) with three entries in episodes and entry.next
                            // true gives "Weiter mit S2 · Folge 5".
                            val playLabel = if (item.kind != Kind.SERIES) {
                                "Fortsetzen · " + entry.pos / 60000L + " Min"
                            } else if (sel != null) {
                                // With one or fewer entries in episodes, the season prefix is left
                                // out.
                                val head = if (episodes.size <= 1) ("Folge " + sel.second) else ("S" + sel.first + " · Folge " + sel.second)
                                if (entry.next) ("Weiter mit " + head) else ("Fortsetzen · " + head)
                            } else {
                                "Fortsetzen"
                            }
                            // Resume passes no explicit episode and the saved position. playFocus
                            // is attached to the primary button in both branches, so the caller
                            // can move focus to it either way.
                            HeroButton(playLabel, AIcon.Play, true, Modifier.focusRequester(playFocus), 44, remember(context, item, entry, play) { { play(item, null, entry.pos) } })
                            // "Von vorn" starts the first of showEpisodes at 0, or passes null
                            // when that list is empty.
                            HeroButton("Von vorn", AIcon.Rewind, false, Modifier, 44, remember(defQuality, play, item, seasonIdx, showEpisodes) { { play(item, showEpisodes.firstOrNull(), 0L) } })
                        } else {
                            // Movies keep a single resume slot under key(0, 0). If it is done, the
                            // primary button says replay and uses the rewind icon, but it runs the
                            // same play call.
                            val again = item.kind == Kind.MOVIE && posMap[ResumeLogic.key(0, 0)]?.done == true
                            HeroButton(if (again) "Erneut abspielen" else "Abspielen", if (again) AIcon.Rewind else AIcon.Play, true, Modifier.focusRequester(playFocus), 44, remember(defQuality, play, item, seasonIdx, showEpisodes) { { play(item, showEpisodes.firstOrNull(), 0L) } })
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(dpx(12))) {
                        // Watch-list and favourite flags are read at composition. The toggles go
                        // through Library with the context.
                        val watch = Library.isWatch(item.id)
                        HeroButton(if (watch) "In Meiner Liste" else "Meine Liste", (if (watch) AIcon.Check else AIcon.Plus), false, Modifier, 44, remember(context, item) { { toggleWatchItem(context, item) } })
                        val fav = Library.isFav(item.id)
                        HeroButton((if (fav) "Favorit" else "Zu Favoriten"), (if (fav) AIcon.HeartFilled else AIcon.Heart), false, Modifier, 44, remember(context, item) { { toggleFavItem(context, item) } })
                        HeroButton("Trailer", AIcon.Play, false, Modifier, 44, remember(context, meta, item) { { openTrailerFor(context, item, meta) } })
                        HeroButton("Extern", AIcon.External, false, Modifier, 44, remember(defQuality, context, item) { { openExternalFor(defQuality, context, item) } })
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(dpx(12))) {
                        if (item.kind == Kind.SERIES) {
                            // The season toggle covers the keys of showEpisodes. It counts as done
                            // only when that list is non-empty and every key is done in posMap.
                            val keys = showEpisodes.map { ResumeLogic.key(it.season, it.num) }
                            val seasonDone = keys.isNotEmpty() && keys.all { (posMap[it]?.done) == true }
                            // Clicking writes the opposite done state for all keys, then
                            // increments posRev so anything reading that counter sees that saved
                            // positions changed.
                            HeroButton((if (seasonDone) "Staffel zurücksetzen" else "Staffel gesehen"), (if (seasonDone) AIcon.Rewind else AIcon.Check), false, Modifier, 44, remember(context, item, keys, seasonDone, entry, sel, posRev) { { markWatchedEps(context, item, keys, seasonDone, entry, sel, posRev) } })
                            // Only when episodes has more than one entry is the same toggle also
                            // offered over every episode in item.episodes.
                            if (episodes.size > 1) {
                                val all = item.episodes.map { ResumeLogic.key(it.season, it.num) }
                                val done = all.isNotEmpty() && all.all { (posMap[it]?.done) == true }
                                HeroButton((if (done) "Serie zurücksetzen" else "Serie gesehen"), (if (done) AIcon.Rewind else AIcon.Check), false, Modifier, 44, remember(context, item, all, done, entry, sel, posRev) { { markWatchedEps(context, item, all, done, entry, sel, posRev) } })
                            }
                        } else if (item.kind == Kind.MOVIE) {
                            // The same key(0, 0) slot used for the movie play label above.
                            val key = ResumeLogic.key(0, 0)
                            val done = posMap[key]?.done == true
                            HeroButton((if (done) "Als ungesehen markieren" else "Als gesehen markieren"), (if (done) AIcon.Rewind else AIcon.Check), false, Modifier, 44, remember(context, item, key, done, entry, sel, posRev) { { markWatchedEps(context, item, listOf(key), done, entry, sel, posRev) } })
                        }
                        // The remove button exists only while History.ids holds this item.
                        if (History.ids.contains(item.id)) {
                            HeroButton("Aus „Zuletzt geschaut“ entfernen", AIcon.Close, false, Modifier, 44, remember(context, item) { { History.remove(context, item.id) } })
                        }
                    }
                }
                // The movie source row appears only when more than one stream is known.
                if (item.kind == Kind.MOVIE && streams.value.size > 1) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        val sourceOptions = listOf("Automatisch") + variants.map { it.label }
                        // Index 0 "Automatisch" maps to null. indexOf returns -1 for a null pick,
                        // which is coerced to 0. A concrete source clears quality and audio.
                        // saveSelection runs on every selection, including a return to automatic.
                        DropdownPill("Quelle", streamPick.value ?: "Automatisch", sourceOptions, sourceOptions.indexOf(streamPick.value).coerceAtLeast(0), streamPick.value != null, onPick = remember(streamPick, sourceOptions, context, item, qualityPick, audioPick) { { changedIndex: Int -> val wanted = if (changedIndex == 0) null else sourceOptions[changedIndex]; streamPick.value = wanted; if (wanted != null) { qualityPick.value = null; audioPick.value = null }; saveSelection(context, item, qualityPick, audioPick, streamPick) } })
                        // Quality is offered only while no source is pinned. Picking a source
                        // above clears qualityPick, so both cannot stay set from these pickers.
                        if (qualityOptions.size > 1 && streamPick.value == null) {
                            val options = listOf("Automatisch (passend zum Gerät)") + qualityOptions
                            // A concrete quality clears both the source and audio picks.
                            DropdownPill("Qualität", qualityPick.value ?: "Automatisch", options, options.indexOf(qualityPick.value).coerceAtLeast(0), qualityPick.value != null, onPick = remember(qualityPick, options, context, item, audioPick, streamPick) { { changedIndex: Int -> val wanted = if (changedIndex == 0) null else options[changedIndex]; qualityPick.value = wanted; if (wanted != null) { streamPick.value = null; audioPick.value = null }; saveSelection(context, item, qualityPick, audioPick, streamPick) } })
                        }
                        Text((streams.value.size.toString() + " Quellen · bei Störung wird automatisch gewechselt"), color = muted, fontSize = 13.sp)
                    }
                }
                // The warning appears for non-series items whose URL DeadLinks marks dead. Its
                // wording depends on whether other streams exist to fall back to.
                if (item.kind != Kind.SERIES && DeadLinks.isDead(item.url)) {
                    IconLabel(AIcon.Warning, if (streams.value.size > 1) "Diese Quelle war zuletzt nicht erreichbar – es wird eine andere genommen." else "Diese Quelle war zuletzt nicht erreichbar.", DS.gold, 14.sp, iconSize = 16.dp)
                }
                // These pickers appear only when exoAvailable is true.
                if (exoAvailable) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        if (languageOptions.size > 1) {
                            val options = listOf("Automatisch (passend zum Gerät)") + languageOptions
                            // Entries come from languageOptions after an automatic first entry. A
                            // choice is stored in qualityPick and clears streamPick and audioPick.
                            DropdownPill("Qualität", qualityPick.value ?: "Automatisch", options, options.indexOf(qualityPick.value).coerceAtLeast(0), qualityPick.value != null, onPick = remember(qualityPick, options, context, item, audioPick, streamPick) { { changedIndex: Int -> val wanted = if (changedIndex == 0) null else options[changedIndex]; qualityPick.value = wanted; if (wanted != null) { streamPick.value = null; audioPick.value = null }; saveSelection(context, item, qualityPick, audioPick, streamPick) } })
                        }
                        if (audioOptions.size > 1) {
                            val options = listOf("Automatisch") + audioOptions
                            // An audio choice clears only streamPick and leaves qualityPick as it
                            // is.
                            DropdownPill("Sprache", audioPick.value ?: "Automatisch", options, options.indexOf(audioPick.value).coerceAtLeast(0), audioPick.value != null, onPick = remember(audioPick, options, context, item, qualityPick, streamPick) { { changedIndex: Int -> val wanted = if (changedIndex == 0) null else options[changedIndex]; audioPick.value = wanted; if (wanted != null) { streamPick.value = null }; saveSelection(context, item, qualityPick, audioPick, streamPick) } })
                        }
                        if (streamOptions.size > 1) {
                            val options = listOf("Automatisch") + streamOptions
                            // A concrete stream clears qualityPick and audioPick, matching the
                            // movie source picker.
                            DropdownPill("Quelle", streamPick.value ?: "Automatisch", options, options.indexOf(streamPick.value).coerceAtLeast(0), streamPick.value != null, onPick = remember(streamPick, options, context, item, qualityPick, audioPick) { { changedIndex: Int -> val wanted = if (changedIndex == 0) null else options[changedIndex]; streamPick.value = wanted; if (wanted != null) { qualityPick.value = null; audioPick.value = null }; saveSelection(context, item, qualityPick, audioPick, streamPick) } })
                        }
                        Text("gilt für alle Folgen", color = muted, fontSize = 13.sp)
                    }
                }
                // Director chips appear only for a non-empty list, and at most the first three are
                // shown. Each one opens that person.
                credits.value?.directors?.takeIf { it.isNotEmpty() }?.let { dirs ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("Regie", color = muted, fontSize = 14.sp)
                        dirs.take(3).forEach { person ->
                            DetailPill(person.name, onClick = remember(openPerson, person, item) { { openPerson(person) } })
                        }
                    }
                }
            }
        }
    }
}

/*
 * Bridges the detail screen's UI callbacks to state setters and stored data, so each control can
 * take a small function instead of inline logic. Focus and text-layout events write flags into
 * MutableState holders, and the play and external-open handlers build a title and source and pass
 * them on to the given callbacks. Episode-progress handlers update EpProgress, may drop the item's
 * WatchStore resume point, and then bump an integer counter. Selection handlers map a picked index
 * to an option or to null, then save all three choices together.
 */
// The small click, focus, playback and selection handlers that the detail page passes to its
// controls (saveSelection is in DetailScreenKt.kt).

private fun onFocusStateChanged(hasFocus: MutableState<Boolean>, it: FocusState) {
    hasFocus.value = it.hasFocus
}

private fun onTextLayoutResult(
    expanded: MutableState<Boolean>,
    overflow: MutableState<Boolean>,
    it: TextLayoutResult,
) {
    // Overflow is recorded only while the text is collapsed, so the flag measured in the collapsed
    // layout is kept once the text is expanded.
    if (!expanded.value) overflow.value = it.hasVisualOverflow
}

private fun onFocusChangedFlag(focused: MutableState<Boolean>, it: FocusState) {
    focused.value = it.isFocused
}

private fun onHasFocusChanged(hasFocus: MutableState<Boolean>, it: FocusState) {
    hasFocus.value = it.hasFocus
}

internal fun playTarget(
    context: Context, item: Item, entry: Entry,
    play: (String, String, Long) -> Unit,
) {
    // The pair from WatchStore.target is passed swapped: its second element goes first to play,
    // its first element goes second, and the entry's saved pos is the third argument.
    val target = WatchStore.target(context, item, entry)
    play(target.second, target.first, entry.pos)
}

private fun playSeriesByTitle(
    src: String?,
    resume: (src: String, title: String, startSec: Long) -> Unit,
    item: Item,
    episodes: List<Episode>,
    season: MutableIntState,
) {
    src?.let {
        // For a series the title gets the selected season and the first listed episode's number,
        // so title "X" with season 2 and first episode 3 gives "X S2E3". An empty episode list
        // gives E1, and non-series items keep the plain title.
        val t = item.title +
            (if (item.kind == Kind.SERIES) " S${season.intValue}E${episodes.firstOrNull()?.num ?: 1}" else "")
        // Playback always starts at 0 here, and a null src skips the call entirely.
        resume(it, t, 0L)
    }
}

private fun playSeriesByTitleAgain(
    src: String?,
    resume: (String, String, Long) -> Unit,
    item: Item,
    episodes: List<Episode>,
    season: MutableIntState,
) {
    src?.let {
        // Builds the same title as playSeriesByTitle, inline, and also starts at 0.
        resume(it, item.title + if (item.kind == Kind.SERIES) " S${season.intValue}E${episodes.firstOrNull()?.num ?: 1}" else "", 0L)
    }
}

private fun toggleWatchItem(context: Context, item: Item) {
    Library.toggleWatch(context, item.id)
}

private fun toggleFavItem(context: Context, item: Item) {
    Library.toggleFav(context, item.id)
}

private fun openTrailerFor(context: Context, item: Item, meta: MutableState<Meta?>) {
    openTrailer(context, meta.value?.trailerKey, item.title)
}

private fun openExternalFor(src: String?, context: Context, item: Item) {
    // A null src opens nothing.
    src?.let { openExternal(context, it, item.title) }
}

// Drops the saved resume point: always for films, for series only when the resumed
// episode is among the changed ones.
private fun dropResume(
    entry: Entry?,
    resumeEpisode: Pair<Int, Int>?,
    item: Item,
    context: Context,
    changedKeys: Collection<Long>,
) {
    if (entry != null) {
        // With no resume episode the key is null, and null is never in a Collection<Long> of
        // non-null keys, so for a series nothing is removed. A null entry skips the whole check.
        val key = resumeEpisode?.let { ResumeLogic.key(it.first, it.second) }
        if (item.kind != Kind.SERIES || key in changedKeys) {
            WatchStore.remove(context, item.id)
        }
    }
}

private fun markWatchedEps(
    context: Context,
    item: Item,
    watchedKeys: List<Long>,
    allWatched: Boolean,
    entry: Entry?,
    resumeEpisode: Pair<Int, Int>?,
    counter: MutableIntState,
) {
    // Acts as a toggle: if every key was already watched the batch is marked unwatched, otherwise
    // it is marked watched. Only marking watched can drop the resume point.
    EpProgress.mark(context, item.id, watchedKeys, seen = !allWatched)
    if (!allWatched) dropResume(entry, resumeEpisode, item, context, watchedKeys)
    // The counter goes up by one on every call in either direction, a change that readers of this
    // state can observe.
    counter.intValue += 1
}

private fun setOrClearEpisodeProgress(
    context: Context,
    item: Item,
    episodeKey: Long,
    alreadyWatched: Boolean,
    entry: Entry?,
    resumeEpisode: Pair<Int, Int>?,
    counter: MutableIntState,
) {
    // Same toggle as markWatchedEps, applied to a single episode key.
    EpProgress.mark(context, item.id, listOf(episodeKey), seen = !alreadyWatched)
    if (!alreadyWatched) dropResume(entry, resumeEpisode, item, context, listOf(episodeKey))
    counter.intValue += 1
}

private fun removeHistory(context: Context, item: Item) {
    History.remove(context, item.id)
}

private fun pickChoiceC(
    i: Int,
    opts: List<String>,
    chosenC: MutableState<String?>,
    context: Context,
    item: Item,
    chosenA: MutableState<String?>,
    chosenB: MutableState<String?>,
) {
    // Index 0 stores null, and any other index stores opts[i], so opts[0] is never saved as a
    // value and an index past the list's end throws. The setter runs before saveSelection, so the
    // saved choices include the new pick.
    chosenC.value = (if (i == 0) null else opts[i])
    saveSelection(context, item, chosenA, chosenB, chosenC)
}

private fun pickChoiceA(
    i: Int,
    opts: List<String>,
    chosenA: MutableState<String?>,
    context: Context,
    item: Item,
    chosenB: MutableState<String?>,
    chosenC: MutableState<String?>,
) {
    // Same index-to-choice rule as pickChoiceC, applied to choice A.
    chosenA.value = (if (i == 0) null else opts[i])
    saveSelection(context, item, chosenA, chosenB, chosenC)
}

private fun pickChoiceAAgain(
    i: Int,
    opts: List<String>,
    chosenA: MutableState<String?>,
    context: Context,
    item: Item,
    chosenB: MutableState<String?>,
    chosenC: MutableState<String?>,
) {
    // Identical in effect to pickChoiceA.
    chosenA.value = (if (i == 0) null else opts[i])
    saveSelection(context, item, chosenA, chosenB, chosenC)
}

private fun pickChoiceB(
    i: Int,
    opts: List<String>,
    chosenB: MutableState<String?>,
    context: Context,
    item: Item,
    chosenA: MutableState<String?>,
    chosenC: MutableState<String?>,
) {
    // Same rule applied to choice B. All three states are still passed so that the whole selection
    // is saved together.
    chosenB.value = (if (i == 0) null else opts[i])
    saveSelection(context, item, chosenA, chosenB, chosenC)
}

private fun pickChoiceCAgain(
    i: Int,
    opts: List<String>,
    chosenC: MutableState<String?>,
    context: Context,
    item: Item,
    chosenA: MutableState<String?>,
    chosenB: MutableState<String?>,
) {
    // Identical in effect to pickChoiceC.
    chosenC.value = (if (i == 0) null else opts[i])
    saveSelection(context, item, chosenA, chosenB, chosenC)
}

internal fun onPersonClick(onPerson: (PersonRef) -> Unit, p: Person, item: Item) {
    // The reference carries the person's fields plus the current item's id as sourceId.
    onPerson(PersonRef(id = p.id, name = p.name, photo = p.photo, from = item.id))
}
