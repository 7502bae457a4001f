/*
 * Classifies channels and programmes as sport-related and draws one sport programme as a focusable
 * card. Channel group titles, channel titles and programme titles each have their own test: plain
 * substring checks for the first two, and whole-word regexes for programme titles. Programme times
 * are compared in epoch seconds against the current clock. SportCard takes a SportLogic.Slot,
 * reads its channel and programme, and switches its live badge and progress strip on the slot's
 * live flag.
 */
package com.gallera.stream

import android.content.res.Configuration
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlin.text.take

/**
 * Channel-name fragments matched as plain substrings, with no word boundaries. A short entry
 * therefore matches inside any longer word that contains it.
 */
val SPORT_VOCAB: List<String> = listOf(
    "al jazeera sports",
    "bein", "sport tv", "espn", "ziggo", "tsn", "sky sports",
    "dazn", "fox sports", "fubo", "viapath", "b, sp network",
    "bt sport", "eurosport", "willow", "tak sport", "sportsb", "esp",
    "bettingtv", "racing", "golf", "f1", "motorsport",
    "ufc", "nba", "nfl", "mlb", "nhl", "wwe",
    "cricket", "premier league", "la liga", "bundesliga",
    "serie a", "ligue 1", "copa", "champions league",
    "gplayplus", "neo sports", "rdc sport", "kor sport",
    "indosiar sports",
)

/** Program-title vocabulary, tested as whole words (regex \bNBA\b) so short
 *  abbreviations ("nba") and compounds like "sevilla-rayo vallecano" can
 *  verify their title-sniffed channel.
 *
 *  Match is case-insensitive at runtime, so the literals are lowercase only.
 *  Word boundaries (\b…\b) stop fragments such as "la"/"f1" matching inside
 *  longer words. */
val SPORT_CAT_VOCAB: List<String> = listOf(
    "match", "football", "soccer", "basketball", "baseball", "tennis",
    "boxing", "ufc", "rugby", "golf", "hockey", "cricket",
    "f1", "laliga", "bundesliga", "nba", "nfl", "mlb", "nhl",
    "motorsport", "darts", "ac milan", "super 5", "extra time",
    "grand slam", "world cup", "champions", "premier", "ligue",
    "serie", "copa",
)

/**
 * Each literal is regex-escaped and wrapped in \b, so "f1" matches "f1 gp" but not "f150", where
 * no boundary falls after the "1". The patterns themselves are case-sensitive, so callers must
 * lower-case the input first.
 */
val SPORT_CAT_VOCAB_RXS: List<Regex> = SPORT_CAT_VOCAB.map { Regex("\\b${Regex.escape(it)}\\b") }

/** "sports" in its singular form ("sky sports" → "sky sport"). */
fun String.sportsReplace(): String = replace("sports", "sport")

/** Title-sniff: does our channel title mention the sport vocab? */
fun hasSportVocab(title: String, vocab: List<String>): Boolean {
    // Only the title is lower-cased here; each vocab entry is lower-cased on the next line.
    val lower = title.lowercase()
    // The singular form lets the entry "sky sports" also match a title such as "Sky Sport 1". A
    // title holding "sky sports" already contains "sky sport" as a substring.
    return vocab.any { v -> v.lowercase().let { lower.contains(it) || lower.contains(it.sportsReplace()) } }
}

/** A "far-ahead" slot: the programme starts more than a minute after now. */
fun isFarAhead(p: Prog, nowSec: Long): Boolean = p.start > nowSec + 60

/**
 * Returns false for a blank title, a known no-information placeholder, any SportData.GENERIC
 * entry, or a one-character title. All comparisons ignore case and use the trimmed title.
 */
fun hasRealSpecificProgramme(p: Prog): Boolean {
    val t = p.title.trim()
    if (t.isEmpty()) return false
    if (t.equals("Keine Sendungsinformationen verfügbar", true)) return false
    if (t.equals("no epg data", true)) return false
    if (t.equals("No programme information available", true)) return false
    if (t.equals("Programming is not provided", true)) return false
    if (t.equals("Desconocido", true)) return false
    if (t.equals("Unknown", true)) return false
    if (SportData.GENERIC.any { g -> t.equals(g, true) }) return false
    if (t.length <= 1) return false
    return true
}

/**
 * Lower-cases the title so the case-sensitive patterns match. For example, "NBA Finals" becomes
 * "nba finals" and matches \bnba\b.
 */
fun hasSportProgVocab(prog: Prog): Boolean {
    val lower = prog.title.lowercase()
    return SPORT_CAT_VOCAB_RXS.any { it.containsMatchIn(lower) }
}

/** Group title check: the lower-cased, trimmed group title contains "sport". */
fun isSportChannel(group: String): Boolean {
    // This is a substring test, so "Sports HD" and "Live Sport" both count.
    val g = group.lowercase().trim()
    return g.contains("sport")
}

/** True in portrait orientation. */
@Composable
fun poster(): Boolean {
    // Reading LocalConfiguration makes callers recompose when the orientation changes.
    val c = LocalConfiguration.current
    return c.orientation == Configuration.ORIENTATION_PORTRAIT
}

/**
 * Focus drives the scale, the background tint and the border together through the single focused
 * flag. Clicks go straight to onClick.
 */
@Composable
internal fun SportCard(
    slot: SportLogic.Slot,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Remembered per card and written only by onFocusChanged below.
    var focused by remember { mutableStateOf(false) }
    // Animates between 1 and focusScale(1.05f) instead of jumping when focus moves.
    val scale by animateFloatAsState(if (focused) focusScale(1.05f) else 1f, label = "sport")
    val shape = RoundedCornerShape(DS.radiusM)

    // clip comes before background and border so both follow the rounded shape. onFocusChanged
    // sits ahead of clickable, so it sees the clickable's focus. Padding comes last, so it insets
    // the content inside the border.
    val m = modifier
        .width(330.dpx())
        .graphicsLayer {
            // The scale is applied in the graphics layer, so the card grows visually without
            // changing its measured size or moving neighbouring cards.
            scaleX = scale
            scaleY = scale
        }
        .clip(shape)
        .background(Color(if (focused) 0x33FFFFFF else 0x14FFFFFF))
        .border(
            if (focused) 3.dp else 1.dp,
            if (focused) accent1 else Color(0x1AFFFFFF),
            shape,
        )
        .onFocusChanged { focused = it.isFocused }
        .trackFocus()
        .clickable(onClick = onClick)
        .padding(14.dpx())

    Column(m,
        verticalArrangement = Arrangement.spacedBy(8.dpx()),
        horizontalAlignment = Alignment.Start,
    ) {
        // ── HEADER: channel logo + name + LIVE badge
        Row(horizontalArrangement = Arrangement.spacedBy(10.dpx()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(modifier = Modifier
                .size(44.dpx())
                .clip(RoundedCornerShape(DS.radiusS))
                .background(DS.overlay2),
                contentAlignment = Alignment.Center,
            ) {
                // Without a logo, the first two characters of the channel title are shown
                // upper-cased, e.g. "espn 2" becomes "ES". An empty title leaves the box blank.
                if (slot.ch.logo != null) {
                    AsyncImage(modifier = Modifier
                        .fillMaxSize()
                        .padding(4.dp),
                        model = slot.ch.logo, contentDescription = null,
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    val initial = slot.ch.title.take(2).uppercase()
                    Text(text = initial, color = Color.White, fontWeight = FontWeight.Bold, raw = true)
                }
            }
            // weight(1f) gives the name all the space left over, so the LIVE badge stays at the
            // row's end and long names are ellipsised.
            Text(modifier = Modifier.weight(1f),
                text = slot.ch.title, color = muted, fontSize = 14.sp,
                maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true,
            )
            if (slot.live) {
                Box(modifier = Modifier
                    .clip(RoundedCornerShape(DS.radiusXs))
                    .background(PT.live)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(text = "LIVE",
                        color = Color.White, fontSize = 12.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
            }
        }

        // ── PROGRAMME TITLE
        Text(text = slot.prog.title,
            color = Color.White, fontSize = 18.spx(), fontWeight = FontWeight.Bold,
            maxLines = 2, overflow = TextOverflow.Ellipsis, raw = true,
        )
        // ── TIME
        Text(
            text = "${hhmm(slot.prog.start)}–${hhmm(slot.prog.end)}",
            color = accent2,
            fontSize = 14.sp, raw = true,
        )

        // ── LIVE PROGRESS STRIP (live only, else spacer)
        if (slot.live) {
            // Seconds, matching the units of prog.start and prog.end, as isFarAhead also assumes.
            // This value is computed only when the card recomposes, so the strip does not advance
            // by itself.
            val nowSec = System.currentTimeMillis() / 1000
            // Coercing to at least 1 avoids dividing by zero when end is not after start.
            val total = (slot.prog.end - slot.prog.start).coerceAtLeast(1).toFloat()
            val elapsed = (nowSec - slot.prog.start).toFloat()
            // For example, start 1000, end 4600 and now 2800 give 1800/3600 = 0.5. Clamping keeps
            // the bar within the track before start or after end.
            val progress = (elapsed / total).coerceIn(0f, 1f)
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .clip(RoundedCornerShape(50))
                .background(DS.overlay3),
                contentAlignment = Alignment.TopStart,
            ) {
                // The filled part is accent2, sized to the fraction of the track's width.
                Box(modifier = Modifier
                    .fillMaxWidth(progress)
                    .fillMaxHeight()
                    .background(accent2),
                )
            }
        } else {
            // Reserves the same 3 dp as the strip, so live and non-live cards keep equal heights.
            Spacer(Modifier.height(3.dp))
        }
    }
}
