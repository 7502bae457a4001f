/*
 * Renders the person-related screens and rows for a focus-driven, remote-style UI: round person
 * cards, horizontal cast and similar-title rows, and a full person page. Each row drops duplicate
 * ids and can attach a caller-supplied FocusRequester to the card whose id matches restoreId, so
 * focus can be moved back to that card. PersonScreen first loads PersonInfo for the given id, then
 * computes which items in `all` belong to that person off the main thread. Once that list is
 * non-empty, it moves focus to the first owned poster.
 */
package com.gallera.stream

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The rows shift left by this amount and pad their content by the same amount, so the first card
 * starts flush with the heading above while cards can still scroll into the padded edge.
 */
private val RowEdge = 16.dp

/**
 * Shows a round photo or initials, with name and optional role below; one focus flag drives both
 * the scale animation and the accent border.
 */
@Composable
fun PersonCard(p: Person, onClick: () -> Unit, modifier: Modifier = Modifier) {
    var focused by remember { mutableStateOf(false) }
    // Scale is applied in graphicsLayer below, so a focused card grows visually without changing
    // its 116dp layout width or pushing neighbours aside.
    val scale by animateFloatAsState(if (focused) focusScale(1.08f) else 1f, label = "person")
    // onFocusChanged sits before clickable so it observes the focus state of the focusable node
    // that clickable adds.
    Column(
        modifier
            .width(116.dp)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier.size(104.dp).clip(CircleShape)
                .background(Brush.linearGradient(listOf(surf2, surf)))
                .border(3.dp, if (focused) accent2 else Color.Transparent, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            if (p.photo != null) {
                AsyncImage(p.photo, p.name, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            } else {
                // Takes the first letter of up to two space-separated words, e.g. "ab cd ef" gives
                // "AC"; empty pieces from repeated spaces are dropped, and a blank name yields an
                // empty label.
                val ini = p.name.split(" ").mapNotNull { it.firstOrNull() }.take(2).joinToString("").uppercase()
                Text(ini, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold, raw = true)
            }
        }
        Text(p.name, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center, maxLines = 2, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 8.dp), raw = true)
        // The role line is omitted entirely when role is null.
        p.role?.let { Text(it, color = muted, fontSize = 13.sp, textAlign = TextAlign.Center,
            maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true) }
    }
}

/**
 * Draws nothing, not even the heading, for an empty cast; a hoisted `state` lets the caller keep
 * the scroll position across navigation.
 */
@Composable
fun CastRow(cast: List<Person>, state: LazyListState = rememberLazyListState(),
            restoreId: Int? = null, restoreReq: FocusRequester? = null, onPerson: (Person) -> Unit) {
    if (cast.isEmpty()) return
    Column(Modifier.padding(top = 30.dp), horizontalAlignment = Alignment.Start) {
        Text("Besetzung", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        LazyRow(
            Modifier.offset(x = -RowEdge), state = state,
            contentPadding = PaddingValues(RowEdge, 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Lazy list keys must be unique, so duplicates by id are removed first; the first
            // occurrence of each id is kept.
            items(cast.distinctBy { it.id }, key = { it.id }) { p ->
                PersonCard(p, { onPerson(p) },
                    Modifier.then(if (p.id == restoreId && restoreReq != null) Modifier.focusRequester(restoreReq) else Modifier))
            }
        }
    }
}

/**
 * Same layout as CastRow but with poster cards and String ids, and a caller-given heading.
 */
@Composable
fun SimilarRow(title: String, list: List<Item>, state: LazyListState = rememberLazyListState(),
               restoreId: String? = null, restoreReq: FocusRequester? = null, onOpen: (Item) -> Unit) {
    if (list.isEmpty()) return
    Column(Modifier.padding(top = 26.dp), horizontalAlignment = Alignment.Start) {
        Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        LazyRow(
            Modifier.offset(x = -RowEdge), state = state,
            contentPadding = PaddingValues(RowEdge, 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            items(list.distinctBy { it.id }, key = { it.id }) { it ->
                PosterCard(it, { onOpen(it) },
                    if (it.id == restoreId && restoreReq != null) Modifier.focusRequester(restoreReq) else Modifier)
            }
        }
    }
}

/**
 * Shows a person's hero block (photo, name, department, birth info, collapsible bio) and the
 * titles from `all` that match this person. Back presses go to onBack.
 */
@Composable
fun PersonScreen(ref: PersonRef, all: List<Item>, onOpen: (Item) -> Unit, onBack: () -> Unit) {
    BackHandler(onBack = onBack)

    // All four states are keyed on ref.id, so opening another person resets them; `loaded`
    // separates "still loading" from "load finished with null".
    var info by remember(ref.id) { mutableStateOf<PersonInfo?>(null) }
    var loaded by remember(ref.id) { mutableStateOf(false) }
    var expanded by remember(ref.id) { mutableStateOf(false) }
    var overflow by remember(ref.id) { mutableStateOf(false) }

    // Restarts when ref.id changes, cancelling any load still running for the previous id;
    // `loaded` is set only after the call returns.
    LaunchedEffect(ref.id) {
        info = CreditsRepo.person(ref.id)
        loaded = true
    }

    // Recomputed whenever info or `all` changes; stays empty until info is non-null, and the
    // matching runs on Dispatchers.Default so large lists do not block composition.
    val owned by produceState(emptyList<Item>(), info, all) {
        val p = info ?: return@produceState
        value = withContext(Dispatchers.Default) { personMatches(all, p, ref) }
    }

    // Fokus direkt auf den ersten Titel in „In deiner Playlist“.
    val first = remember { FocusRequester() }
    // Keyed on the boolean, so it fires once when the list becomes non-empty, not on every content
    // change. The short delay gives the lazy row time to compose the first card. runCatching
    // absorbs the exception requestFocus throws while the requester is not yet attached.
    LaunchedEffect(owned.isNotEmpty()) {
        if (owned.isNotEmpty()) {
            delay(150)
            runCatching { first.requestFocus() }
        }
    }

    Box(Modifier.fillMaxSize().background(bg), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(DS.pageX, 36.dp),
        ) {
            // Hero
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(30.dp), verticalAlignment = Alignment.Top) {
                    Box(
                        Modifier.size(190.dp).clip(CircleShape)
                            .background(surf),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The loaded photo wins over the one passed in the ref; without either,
                        // the first character of the name is shown instead.
                        val photo = info?.photo ?: ref.photo
                        if (photo != null) AsyncImage(photo, ref.name, Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop)
                        else Text(ref.name.take(1), color = Color.White, fontSize = 60.sp,
                            fontWeight = FontWeight.ExtraBold, modifier = Modifier.align(Alignment.Center), raw = true)
                    }
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start) {
                        Text(ref.name, color = Color.White, fontSize = 38.sp, fontWeight = FontWeight.ExtraBold,
                            maxLines = 2, overflow = TextOverflow.Ellipsis, raw = true)
                        // Only these three department values are translated; any other value is
                        // shown as is, and null drops out of the meta line.
                        val deptDe = when (info?.dept) {
                            "Acting" -> "Schauspiel"; "Directing" -> "Regie"; "Writing" -> "Drehbuch"
                            else -> info?.dept
                        }
                        // Missing parts are skipped, e.g. dept "Directing", no birth value, place
                        // P gives "Regie  ·  P"; if all three are null the line is not shown.
                        val meta = listOfNotNull(deptDe, info?.born?.let { "geboren $it" }, info?.place)
                            .joinToString("  ·  ")
                        if (meta.isNotBlank()) Text(meta, color = muted, fontSize = 15.sp)

                        info?.bio?.let { bio ->
                            Text(
                                bio, color = DS.textSoft, fontSize = 15.sp, lineHeight = 22.sp,
                                maxLines = if (expanded) Int.MAX_VALUE else 5,
                                overflow = TextOverflow.Ellipsis,
                                onTextLayout = { if (!expanded) overflow = it.hasVisualOverflow },
                                raw = true,
                            )
                            // The toggle appears only if the collapsed bio was cut off, or while
                            // expanded so it can be collapsed again.
                            if (overflow || expanded) {
                                SmallPill(if (expanded) "Weniger" else "Mehr lesen",
                                    icon = if (expanded) AIcon.Up else AIcon.Down,
                                    onClick = { expanded = !expanded })
                            }
                        } ?: run {
                            // Shown only after loading finished without a result; while loading,
                            // this spot stays empty.
                            if (loaded && info == null) Text("Infos konnten nicht geladen werden.",
                                color = muted, fontSize = 15.sp)
                        }
                    }
                }
            }

            // „In deiner Playlist“ — der erste Titel erhält den Fokus.
            item {
                // The section waits for info; before that, only "Lade …" appears while loading,
                // and nothing appears after a failed load.
                info?.let {
                    Text(
                        if (owned.isEmpty()) "Keine Titel in deiner Playlist"
                        else "In deiner Playlist  ·  ${owned.size}",
                        color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 34.dp),
                    )
                    if (owned.isNotEmpty()) {
                        LazyRow(
                            Modifier.offset(x = (-14).dp),
                            contentPadding = PaddingValues(14.dp, 18.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                        ) {
                            // Items are addressed by index without keys, and index 0 carries the
                            // `first` requester that the focus effect above targets.
                            items(owned.size) { idx ->
                                val it = owned[idx]
                                PosterCard(it, { onOpen(it) },
                                    Modifier.width(150.dp).then(
                                        if (idx == 0) Modifier.focusRequester(first) else Modifier))
                            }
                        }
                    }
                    // Ausblick: wie viele Titel dieser Person NICHT in der Playlist sind.
                    val missing = (it.titles.size - owned.size).coerceAtLeast(0)
                    if (missing > 0) {
                        Text("$missing weitere Titel dieser Person sind nicht in deiner Playlist.",
                            color = muted, fontSize = 14.sp, modifier = Modifier.padding(top = 4.dp))
                    }
                } ?: run {
                    if (!loaded) Text("Lade …", color = muted, fontSize = 16.sp,
                        modifier = Modifier.padding(top = 34.dp))
                }
            }
        }
    }
}
