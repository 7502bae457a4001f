/*
 * Compose building blocks for the browsing screens: accent colours, focus-animated pill buttons,
 * badges, section headers, and poster and live cards. Cards get metadata through
 * rememberMetaState, which reads the MetaRepo cache once per item id and starts at most one fetch.
 * Its done flag tells the card when it may fall back to the item's own logo and placeholder art.
 * Buttons and cards share one pattern: a remembered focus flag, set from onFocusChanged, drives an
 * animated scale (and a border on cards), and pill buttons multiply that scale by a pulse played
 * on click.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

// Karten-Hintergrund farbig (fester Akzent je Titel)
private val palette = listOf(
    Color(0xFF7C5CFF),
    Color(0xFF00B8AE),
    Color(0xFFE0566B),
    Color(0xFFE59A2F),
    Color(0xFF3F8EE8),
    Color(0xFFA855F7),
)
/**
 * Masking with 0x7FFFFFFF clears the sign bit, so the modulo always gives an index from 0 to 5 and
 * the same title always gets the same colour; e.g. a masked hash of 13 gives 13 % 6 = 1, the
 * second entry.
 */
fun colorFor(item: Item): Color = palette[(item.title.hashCode() and 0x7FFFFFFF) % palette.size]

/**
 * Used as an expression without else, so it must cover every Kind; a new Kind needs a branch here
 * or the code won't compile.
 */
fun kindLabel(k: Kind) = when (k) {
    Kind.LIVE -> "LIVE"
    Kind.MOVIE -> "FILM"
    Kind.SERIES -> "SERIE"
}

// nutzer-zugewiesene Qualität gewinnt über item.quality
fun qualityOf(item: Item): String? = QualityStore.get(item.id) ?: item.quality

/** Meta (Poster/Rating/Beschreibung) aus dem Cache; fehlende Daten werden je Titel nachgeladen. */
@Composable
fun rememberMetaState(item: Item): MetaState {
    // Read during composition so the effect coroutine below can use it.
    val ctx = LocalContext.current
    // Keyed on item.id so a reused card drops the previous title's data; the initial value is the
    // synchronous cache lookup.
    val cache = remember(item.id) { mutableStateOf(MetaRepo.cached(item)) }
    val done = remember(item.id) {
        // Starts true whenever no fetch will happen: data already cached, metadata disabled, a
        // live channel, or an earlier miss for this title.
        mutableStateOf(cache.value != null || !MetaRepo.enabled() || item.kind == Kind.LIVE || MetaRepo.missed(item))
    }
    // läuft einmal je Titel-ID
    LaunchedEffect(item.id) {
        // Fetches only when nothing is cached and not done; done is set even when the result is
        // null, so the card stops waiting and shows its fallbacks.
        if (cache.value == null && !done.value) {
            cache.value = MetaRepo.basic(ctx, item)
            done.value = true
        } else {
            // erneuter Abruf für bekannte Titel ohne Beschreibung
            val prev = cache.value
            // A cached entry with a positive tmdbId but no overview is fetched again; only a
            // non-null result replaces it, so a failed refetch keeps the old meta.
            if (prev != null && prev.overview == null && prev.tmdbId > 0)
                MetaRepo.basic(ctx, item)?.let { cache.value = it }
        }
    }
    // Reading both values here subscribes the caller, so it recomposes when the fetch finishes.
    return MetaState(cache.value, done.value)
}

/**
 * Still runs the full fetch effect; only the done flag is dropped.
 */
@Composable
fun rememberMeta(item: Item): Meta? = rememberMetaState(item).meta

// Wiederverwendbare Fokus-Buttons
@Composable
fun PillButton(
    text: String,
    modifier: Modifier = Modifier,
    primary: Boolean = false,
    icon: AIcon? = null,
    trailing: AIcon? = null,
    raw: Boolean = false,
    onClick: () -> Unit,
) {
    // Mirrors focus; the scale target is focusScale(1.07f) while focused and 1 otherwise.
    var f by remember { mutableStateOf(false) }
    val pulse = rememberPulse()
    val scale by animateFloatAsState(if (f) focusScale(1.07f) else 1f, label = "pill")
    val c = buttonColors(f, primary)
    // 50 percent corners make both ends fully round whatever the height.
    val shape = RoundedCornerShape(50)
    Box(
        modifier
            .graphicsLayer { scaleX = scale * pulse.scale; scaleY = scale * pulse.scale }
            .clip(shape)
            .background(c.bg)
            .onFocusChanged { f = it.isFocused }
            .clickable { pulse.pulse(); onClick() }
            .padding(horizontal = 24.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Only PillButton passes raw through; the colours come from buttonColors for the current
        // focus and primary flag.
        IconLabel(
            icon, text, c.text,
            fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
            iconSize = 18.dp, trailing = trailing, raw = raw,
        )
    }
}

@Composable
fun SmallPill(
    text: String,
    modifier: Modifier = Modifier,
    icon: AIcon? = null,
    trailing: AIcon? = null,
    onClick: () -> Unit,
) {
    // Same focus, pulse and click chain as PillButton, with smaller padding and always the
    // non-primary colours.
    var f by remember { mutableStateOf(false) }
    val pulse = rememberPulse()
    val scale by animateFloatAsState(if (f) focusScale(1.07f) else 1f, label = "small")
    val c = buttonColors(f, false)
    val shape = RoundedCornerShape(50)
    Box(
        modifier
            .graphicsLayer { scaleX = scale * pulse.scale; scaleY = scale * pulse.scale }
            .clip(shape)
            .background(c.bg)
            .onFocusChanged { f = it.isFocused }
            .clickable { pulse.pulse(); onClick() }
            .padding(horizontal = 16.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center,
    ) {
        IconLabel(
            icon, text, c.text,
            fontSize = DS.textSmall, fontWeight = FontWeight.SemiBold,
            iconSize = 15.dp, trailing = trailing,
        )
    }
}

/** Pille für folgenschwere Aktionen: erst der zweite OK-Druck führt sie aus. */
@Composable
fun ConfirmPill(text: String, onConfirm: () -> Unit) {
    // Two-step state: the first OK arms the pill, the second one runs onConfirm.
    var armed by remember { mutableStateOf(false) }
    // The wrapping Box sees hasFocus of the inner pill, so moving focus away disarms it; e.g. OK,
    // then focus elsewhere and back, then OK only arms it again.
    Box(Modifier.onFocusChanged { if (!it.hasFocus) armed = false }) {
        SmallPill(if (armed) "Wirklich? OK zum Bestätigen" else text) {
            // armed is cleared before onConfirm, so the label returns to text even if the action
            // keeps this pill on screen.
            if (armed) { armed = false; onConfirm() } else armed = true
        }
    }
}

@Composable
fun Badge(
    text: String,
    bg: Color = Color(0x26FFFFFF),
    fg: Color = Color.White,
    icon: AIcon? = null,
    iconTint: Color = fg,
) {
    // Text-only badges get larger padding; with an icon the layout becomes a Row.
    if (icon == null) {
        // klassischer Text-Badge
        Text(
            text,
            Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(bg)
                .padding(horizontal = 10.dp, vertical = 5.dp),
            color = fg,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    } else {
        // Icon + optionaler Zusatz
        Row(
            Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(bg)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppIcon(icon, iconTint, size = 14.dp)
            // An empty text gives an icon-only badge.
            if (text.isNotEmpty()) Text(
                text, color = fg, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
            )
        }
    }
}

/**
 * String.format uses the default locale, so 7.46 shows as "7.5" or "7,5" depending on the device.
 */
@Composable fun RatingBadge(r: Double, bg: Color = DS.scrim) =
    Badge(

        String.format("%.1f", r), bg, DS.gold,
        icon = AIcon.Star,
    )

@Composable fun QualityBadge(q: String) {
    // Only the exact string "4K" gets the amber style; every other quality uses the dark badge.
    val uhd = q == "4K"
    Badge(




        q, if (uhd) Color(0xFFFFB300) else Color(0xCC000000),
        if (uhd) Color.Black else Color.White,
    )
}

@Composable
fun SectionHeader(title: String) {
    // The left padding uses DS.pageX so the header lines up with the page content.
    Row(
        Modifier.padding(start = DS.pageX, top = 22.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // dezenter Akzent-Balken links
        Box(
            Modifier.width(4.dp).height(22.dp).clip(RoundedCornerShape(2.dp))
                .background(accent1),
        )
        Spacer(Modifier.width(12.dp))
        Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    }
}

// Seasons + episode count; empty for series that are not loaded yet
fun seriesInfo(item: Item): String {
    // Lazily loaded series have no episodes yet, so an empty string is returned instead of a
    // misleading "0 Staffeln".
    if (XtreamLogic.isLazy(item) || StalkerLogic.isLazy(item)) return ""
    val seasons = seasonCount(item)
    val episodes = item.episodes.size
    // e.g. 2 seasons and 1 episode give "2 Staffeln · 1 Folge"; with 0 episodes only "2 Staffeln"
    // is returned.
    val s = if (seasons == 1) "1 Staffel" else "$seasons Staffeln"
    return if (episodes > 0) "$s · ${if (episodes == 1) "1 Folge" else "$episodes Folgen"}" else s
}

// TMDB-"w500" -> kleinere "w342" für Kacheln
fun cardPoster(url: String): String = url.replace("/t/p/w500/", "/t/p/w342/")

@Composable
fun PosterCard(
    item: Item,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    progress: Float? = null,
    subtitle: String? = null,
    fixedPosterHeight: Dp? = null,
    onFocus: () -> Unit = {},
    titleLines: Int = 1,
) {
    // Calls rememberMetaState, so showing the card can start a metadata fetch for this item.
    val state = rememberMetaState(item)
    val meta = state.meta
    var f by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (f) focusScale(1.08f) else 1f, label = "poster")
    val border by animateColorAsState(if (f) accent2 else Color.Transparent, label = "pborder")
    val shape = RoundedCornerShape(DS.radiusM)

    val isLive = item.kind == Kind.LIVE
    // Live items use only their logo; others prefer the resized meta poster and fall back to
    // item.logo only once done, so a logo isn't shown first and then swapped for the poster.
    val posterUrl: String? = if (isLive) item.logo else meta?.poster?.let(::cardPoster) ?: item.logo.takeIf { state.done }

    // feste Höhe, sonst Seitenverhältnis 2:3
    val posterSize = if (fixedPosterHeight != null)
        Modifier.fillMaxWidth().height(fixedPosterHeight)
    else
        Modifier.fillMaxWidth().aspectRatio(2f / 3f)

    Column(
        modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .onFocusChanged { f = it.isFocused; if (it.isFocused) onFocus() }
            .clickable { onClick() }
            .padding(bottom = 14.dp),
    ) {
        Box(
            posterSize
                .focusGlow(f, shape)
                .clip(shape)
                .background(Brush.linearGradient(listOf(colorFor(item).copy(alpha = 0.75f), surf2)))
                .border(DS.focusBorder, border, shape),
            contentAlignment = Alignment.Center,
        ) {
            // Platzhalter unter dem Poster; bei Live-Sendern nur, wenn kein Logo da ist
            if ((!isLive && (state.done || posterUrl != null)) || (isLive && posterUrl == null && state.done))
                // Non-live cards draw the placeholder once done or as soon as a URL exists, so it
                // sits under the loading image; live cards draw it only when done with no logo.
                // Before that, only the gradient shows.
                ArtPlaceholder(item, Modifier.fillMaxSize())
            if (posterUrl != null) {
                AsyncImage(
                    posterUrl, item.title,
                    if (isLive) Modifier.fillMaxSize().padding(20.dp) else Modifier.fillMaxSize(),
                    contentScale = if (isLive) ContentScale.Fit else ContentScale.Crop,
                )
            }
            Box(Modifier.align(Alignment.TopStart).padding(8.dp)) {
                // Series always show their kind label; films and channels with a dead URL show a
                // warning badge instead.
                if (item.kind == Kind.SERIES || !DeadLinks.isDead(item.url)) Badge(kindLabel(item.kind), DS.scrim)
                else Badge("Gestört", DS.scrim, DS.gold, icon = AIcon.Warning)
            }
            // A quality the user has set overrides the item's own value; nothing is drawn when
            // both are null.
            qualityOf(item)?.let { q -> Box(Modifier.align(Alignment.TopEnd).padding(8.dp)) { QualityBadge(q) } }
            // No rating badge until meta has loaded with a rating.
            meta?.rating?.let { r -> Box(Modifier.align(Alignment.BottomEnd).padding(8.dp)) { RatingBadge(r) } }
            // Shares the bottom-start corner with the progress bar, which is drawn after it.
            if (Library.isWatch(item.id)) Box(
                Modifier.align(Alignment.BottomStart).padding(8.dp),
            ) {
                Badge("Liste", DS.scrim, accent2, icon = AIcon.Check)
            }
            // p is a width fraction, so 0.4 fills 40 percent of the bar.
            progress?.let { p ->
                Box(
                    Modifier.align(Alignment.BottomStart).fillMaxWidth().height(5.dp).background(Color(0x66FFFFFF)),
                ) { Box(Modifier.fillMaxWidth(p).fillMaxHeight().background(accent2)) }
            }
        }
        // titleLines lets callers allow wrapped titles; it is one line by default.
        Text(
            item.title, Modifier.padding(top = 8.dp), color = Color.White,
            fontSize = 15.sp, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = titleLines, softWrap = true,
        )
        // An explicit subtitle wins; films fall back from the meta year to the item year to
        // "Film".
        val sub = subtitle ?: when (item.kind) {
            Kind.LIVE -> item.group
            Kind.MOVIE -> meta?.year ?: item.year?.toString() ?: "Film"
            Kind.SERIES -> seriesInfo(item)
        }
        Text(sub, color = muted, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

@Composable
fun LiveCard(item: Item, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Needed by the favourite toggle below.
    val ctx = LocalContext.current
    var f by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (f) focusScale(1.08f) else 1f, label = "live")
    val border by animateColorAsState(if (f) accent2 else Color.Transparent, label = "lborder")
    val shape = RoundedCornerShape(DS.radiusM)
    // clip comes before background so the fill follows the rounded shape; the glow is applied
    // before the clip so it is not cut off.
    Column(
        modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .focusGlow(f, shape)
            .clip(shape)
            .background(surf)
            .border(DS.focusBorder, border, shape)
            .onFocusChanged { f = it.isFocused }
            .favKeys { Library.toggleFav(ctx, item.id) }
            .clickable { onClick() },
    ) {
        Box(
            Modifier.fillMaxWidth().height(110.dp)
                .background(Brush.linearGradient(listOf(colorFor(item).copy(alpha = 0.8f), surf2))),
            contentAlignment = Alignment.Center,
        ) {
            // The logo is fitted with padding so wide channel logos are not cropped.
            if (item.logo != null) {
                AsyncImage(
                    item.logo, item.title, Modifier.fillMaxSize().padding(20.dp),
                    contentScale = ContentScale.Fit,
                )
            } else {
                // kein Logo -> Monogramm aus Farbfläche
                Text(
                    item.title.take(2).uppercase(),
                    color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.ExtraBold, softWrap = true,
                )
            }
            Text(
                "LIVE", Modifier.align(Alignment.TopStart).padding(10.dp)
                    .clip(RoundedCornerShape(DS.radiusXs)).background(Color(0xFFFF3B5C))
                    .padding(horizontal = 7.dp, vertical = 2.dp),
                color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold,
            )
            // The favourite star takes the top-end corner, so the quality badge shows only for
            // non-favourites.
            if (Library.isFav(item.id)) {
                AppIcon(
                    AIcon.Star, DS.gold, size = 20.dp,
                    modifier = Modifier.align(Alignment.TopEnd).padding(10.dp),
                )
            } else {
                qualityOf(item)?.let { q -> Box(Modifier.align(Alignment.TopEnd).padding(8.dp)) { QualityBadge(q) } }
            }
            // A dead URL adds a warning icon in the bottom-end corner.
            if (DeadLinks.isDead(item.url)) AppIcon(
                AIcon.Warning, DS.gold, size = 20.dp,
                modifier = Modifier.align(Alignment.BottomEnd).padding(8.dp),
            )
        }
        Column(Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
            Text(item.title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1, softWrap = true)
            // The group is always shown here, unlike PosterCard, where a caller can supply a
            // subtitle.
            Text(item.group, color = muted, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1, softWrap = true)
        }
    }
}
