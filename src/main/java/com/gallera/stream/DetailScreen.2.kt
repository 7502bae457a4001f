/*
 * Draws the top block of an item's detail page inside a lazy list and turns remote-control keys,
 * focus changes and clicks into writes on state holders that the caller owns. The outer Box
 * handles Back and Up keys. The Column stacks the kicker, title, meta line, resume bar, overview
 * text, expand pill, action rows, source, quality and language pickers, and director chips. This
 * code writes aDetailFocused, expanded, hasOverflow, aDetailBtnFocus, autoCycle, the three pick
 * states and posRev, and reads them back when it recomposes. Every picker selection ends with
 * markChanged(context, item).
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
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
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
                qualityOf(item)?.let { label -> PreviewQualityBadge(label) }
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
                        HeroButton(if (watch) "In Meiner Liste" else "Meine Liste", (if (watch) AIcon.Check else AIcon.Plus), false, Modifier, 44, remember(context, item) { { Library.toggleWatch(context, item) } })
                        val fav = Library.isFav(item.id)
                        HeroButton((if (fav) "Favorit" else "Zu Favoriten"), (if (fav) AIcon.HeartFilled else AIcon.Heart), false, Modifier, 44, remember(context, item) { { Library.toggleFav(context, item) } })
                        HeroButton("Trailer", AIcon.Play, false, Modifier, 44, remember(context, meta, item) { { openTrailer(context, item, meta.value) } })
                        HeroButton("Extern", AIcon.External, false, Modifier, 44, remember(defQuality, context, item) { { openExternal(context, item, defQuality) } })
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
                            HeroButton((if (seasonDone) "Staffel zurücksetzen" else "Staffel gesehen"), (if (seasonDone) AIcon.Rewind else AIcon.Check), false, Modifier, 44, remember(context, item, keys, seasonDone, entry, sel, posRev) { { ResumeLogic.markDone(context, item.id, keys, !seasonDone); posRev.intValue += 1 } })
                            // Only when episodes has more than one entry is the same toggle also
                            // offered over every episode in item.episodes.
                            if (episodes.size > 1) {
                                val all = item.episodes.map { ResumeLogic.key(it.season, it.num) }
                                val done = all.isNotEmpty() && all.all { (posMap[it]?.done) == true }
                                HeroButton((if (done) "Serie zurücksetzen" else "Serie gesehen"), (if (done) AIcon.Rewind else AIcon.Check), false, Modifier, 44, remember(context, item, all, done, entry, sel, posRev) { { ResumeLogic.markDone(context, item.id, all, !done); posRev.intValue += 1 } })
                            }
                        } else if (item.kind == Kind.MOVIE) {
                            // The same key(0, 0) slot used for the movie play label above.
                            val key = ResumeLogic.key(0, 0)
                            val done = posMap[key]?.done == true
                            HeroButton((if (done) "Als ungesehen markieren" else "Als gesehen markieren"), (if (done) AIcon.Rewind else AIcon.Check), false, Modifier, 44, remember(context, item, key, done, entry, sel, posRev) { { ResumeLogic.markDone(context, item.id, listOf(key), !done); posRev.intValue += 1 } })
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
                        // markChanged runs on every selection, including a return to automatic.
                        DropdownPill("Quelle", streamPick.value ?: "Automatisch", sourceOptions, sourceOptions.indexOf(streamPick.value).coerceAtLeast(0), streamPick.value != null, onSelect = remember(streamPick, sourceOptions, context, item, qualityPick, audioPick) { { changedIndex: Int -> val wanted = if (changedIndex == 0) null else sourceOptions[changedIndex]; streamPick.value = wanted; if (wanted != null) { qualityPick.value = null; audioPick.value = null }; markChanged(context, item) } })
                        // Quality is offered only while no source is pinned. Picking a source
                        // above clears qualityPick, so both cannot stay set from these pickers.
                        if (qualityOptions.size > 1 && streamPick.value == null) {
                            val options = listOf("Automatisch (passend zum Gerät)") + qualityOptions
                            // A concrete quality clears both the source and audio picks.
                            DropdownPill("Qualität", qualityPick.value ?: "Automatisch", options, options.indexOf(qualityPick.value).coerceAtLeast(0), qualityPick.value != null, onSelect = remember(qualityPick, options, context, item, audioPick, streamPick) { { changedIndex: Int -> val wanted = if (changedIndex == 0) null else options[changedIndex]; qualityPick.value = wanted; if (wanted != null) { streamPick.value = null; audioPick.value = null }; markChanged(context, item) } })
                        }
                        Text((streams.value.size.toString() + " Quellen · bei Störung wird automatisch gewechselt"), color = muted, fontSize = 13.sp)
                    }
                }
                // The warning appears for non-series items whose URL DeadLinks marks dead. Its
                // wording depends on whether other streams exist to fall back to.
                if (item.kind != Kind.SERIES && DeadLinks.isDead(item.url)) {
                    IconLabel(AIcon.Warning, if (streams.value.size > 1) "Diese Quelle war zuletzt nicht erreichbar – es wird eine andere genommen." else "Diese Quelle war zuletzt nicht erreichbar.", DS.gold, 14.sp, iconSize = 16.dp, margin = 3)
                }
                // These pickers appear only when exoAvailable is true.
                if (exoAvailable) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        if (languageOptions.size > 1) {
                            val options = listOf("Automatisch (passend zum Gerät)") + languageOptions
                            // Entries come from languageOptions after an automatic first entry. A
                            // choice is stored in qualityPick and clears streamPick and audioPick.
                            DropdownPill("Qualität", qualityPick.value ?: "Automatisch", options, options.indexOf(qualityPick.value).coerceAtLeast(0), qualityPick.value != null, onSelect = remember(qualityPick, options, context, item, audioPick, streamPick) { { changedIndex: Int -> val wanted = if (changedIndex == 0) null else options[changedIndex]; qualityPick.value = wanted; if (wanted != null) { streamPick.value = null; audioPick.value = null }; markChanged(context, item) } })
                        }
                        if (audioOptions.size > 1) {
                            val options = listOf("Automatisch") + audioOptions
                            // An audio choice clears only streamPick and leaves qualityPick as it
                            // is.
                            DropdownPill("Sprache", audioPick.value ?: "Automatisch", options, options.indexOf(audioPick.value).coerceAtLeast(0), audioPick.value != null, onSelect = remember(audioPick, options, context, item, qualityPick, streamPick) { { changedIndex: Int -> val wanted = if (changedIndex == 0) null else options[changedIndex]; audioPick.value = wanted; if (wanted != null) { streamPick.value = null }; markChanged(context, item) } })
                        }
                        if (streamOptions.size > 1) {
                            val options = listOf("Automatisch") + streamOptions
                            // A concrete stream clears qualityPick and audioPick, matching the
                            // movie source picker.
                            DropdownPill("Quelle", streamPick.value ?: "Automatisch", options, options.indexOf(streamPick.value).coerceAtLeast(0), streamPick.value != null, onSelect = remember(streamPick, options, context, item, qualityPick, audioPick) { { changedIndex: Int -> val wanted = if (changedIndex == 0) null else options[changedIndex]; streamPick.value = wanted; if (wanted != null) { qualityPick.value = null; audioPick.value = null }; markChanged(context, item) } })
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
