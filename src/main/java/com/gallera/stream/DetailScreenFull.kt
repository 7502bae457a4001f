package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Full detail page of a loaded item: title, meta line and overview (MetaRepo), play or resume
 * (WatchStore/ResumeLogic), the seasons and episodes of a series with their saved progress,
 * cast (CreditsRepo) and similar titles of the library. [onPlay] gets url, title and start.
 */
@Composable
fun DetailScreenFull(item: Item, all: List<Item>, onPlay: (String, String, Long) -> Unit, onPerson: (PersonRef) -> Unit,
                     onOpenItem: (Item) -> Unit, onBack: () -> Unit, embedded: Boolean, autoFocus: Boolean,
                     onTopUp: (() -> Unit)?, showActions: Boolean) {
    val ctx = LocalContext.current
    BackHandler(enabled = !embedded, onBack = onBack)
    val meta by produceState(MetaRepo.cached(item), item.id) { MetaRepo.extended(ctx, item)?.let { value = it } }
    val credits by produceState<Credits?>(null, meta) { meta?.let { m -> value = CreditsRepo.credits(ctx, m) } }
    val similar by produceState(emptyList<Item>(), credits) { credits?.let { value = similarItems(all, it, item) } }
    val entry = WatchStore.entries.firstOrNull { it.itemId == item.id }
    val progress = remember(item.id, entry) { EpProgress.of(ctx, item.id) }
    val seasons = remember(item.id) { item.episodes.map { it.season }.distinct().sorted() }
    var season by remember(item.id) { mutableIntStateOf(entry?.season?.takeIf { it in seasons } ?: seasons.firstOrNull() ?: 0) }
    // Other files of the same movie (Sources); the picked one is remembered per title (VariantPref).
    val variants = remember(item.id, all) { Sources.asVariants(Sources.alternatives(item, all)) }
    var vPick by remember(item.id) { mutableIntStateOf(VariantPref.get(ctx, item.id).third
        ?.let { l -> variants.indexOfFirst { it.label == l } }?.takeIf { it >= 0 } ?: 0) }
    val playUrl = variants.getOrNull(vPick)?.url ?: item.url
    val playFocus = remember { FocusRequester() }
    if (autoFocus && showActions) LaunchedEffect(item.id) { delay(120); runCatching { playFocus.requestFocus() } }

    LazyColumn(Modifier.fillMaxSize().background(bg), contentPadding = PaddingValues(horizontal = DS.pageX, vertical = DS.pageY),
        verticalArrangement = Arrangement.spacedBy(14.dp)) {
        item(key = "hero") {
            Column(Modifier.widthIn(max = 980.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(item.title, color = Color.White, fontSize = 40.sp, fontWeight = FontWeight.ExtraBold, maxLines = 2, raw = true)
                val line = listOfNotNull(meta?.year ?: item.year?.toString(), meta?.genres?.take(3)?.joinToString(" · "),
                    meta?.score()?.takeIf { it > 0.0 }?.let { "★ %.1f".format(it) }, item.quality).filter { it.isNotBlank() }
                if (line.isNotEmpty()) Text(line.joinToString("  ·  "), color = muted, fontSize = 16.sp, raw = true)
                Text(meta?.overview ?: "Keine Beschreibung gefunden.", color = Tok.textMid, fontSize = 17.sp, maxLines = 6, raw = meta?.overview != null)
                if (showActions) Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    val resume = entry?.takeIf { item.kind != Kind.SERIES && !ResumeLogic.finished(it.pos, it.dur) && it.pos > 0 }
                    if (item.kind == Kind.SERIES) {
                        val ep = entry?.let { e -> item.episodes.firstOrNull { it.season == e.season && it.num == e.ep } } ?: item.episodes.firstOrNull()
                        if (ep != null) PillButton(if (entry != null) "Weiter mit S${ep.season} · Folge ${ep.num}" else "Abspielen",
                            Modifier.focusRequester(playFocus), primary = true) {
                            val pos = progress[ResumeLogic.key(ep.season, ep.num)]?.takeIf { !it.done }?.pos?.times(1000L) ?: 0L
                            onPlay(ep.url, "${item.title} · S${ep.season}E${ep.num}", pos)
                        }
                    } else {
                        if (resume != null) PillButton("Fortsetzen · " + resume.pos / 60000L + " Min", Modifier.focusRequester(playFocus), primary = true) {
                            val target = WatchStore.target(ctx, item, resume); onPlay(target.second, target.first, resume.pos)
                        }
                        PillButton(if (resume != null) "Von vorn" else "Abspielen", if (resume == null) Modifier.focusRequester(playFocus) else Modifier,
                            primary = resume == null) { onPlay(playUrl, item.title, 0L) }
                    }
                    if (variants.size > 1) DropdownPill("Quelle", variants[vPick].label, variants.map { it.label }, vPick) {
                        vPick = it; val v = variants[it]; VariantPref.set(ctx, item.id, v.quality, v.lang, v.label)
                    }
                    PillButton(if (Library.isWatch(item.id)) "Aus Meiner Liste" else "Meine Liste") { Library.toggleWatch(ctx, item.id) }
                    PillButton(if (Library.isFav(item.id)) "Favorit entfernen" else "Favorit") { Library.toggleFav(ctx, item.id) }
                    PillButton("Trailer") { openTrailer(ctx, meta?.trailerKey, item.title) }
                }
            }
        }
        if (seasons.size > 1) item(key = "seasons") {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                items(seasons) { s -> FilterPill("Staffel $s", s == season) { season = s } }
            }
        }
        val eps = item.episodes.filter { it.season == season }
        itemsIndexed(eps, key = { i, e -> episodeKey(i, e) }) { _, ep ->
            val p = progress[ResumeLogic.key(ep.season, ep.num)]
            val mark = when { p == null -> ""; p.done -> "  ✓"; else -> "  · " + (p.fraction * 100).toInt() + " %" }
            FilterPill("Folge ${ep.num} · ${ep.title}$mark", false, raw = true) {
                onPlay(ep.url, "${item.title} · S${ep.season}E${ep.num}", if (p != null && !p.done) p.pos * 1000L else 0L)
            }
        }
        credits?.let { c -> item(key = "cast") { CastRow(c.cast) { p -> onPerson(PersonRef(p.id, p.name, p.photo, item.id)) } } }
        item(key = "similar") { SimilarRow("Ähnliche Titel", similar, onOpen = onOpenItem) }
    }
}

private fun episodeKey(i: Int, ep: Episode): Any = "e" + ep.season + "_" + ep.num + "_" + i
