package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/* ───── Hero ─────
   Backdrop with the title block, facts and action buttons over it. */
@Composable
fun CinemaHero(
    item: Item?,
    meta: Meta?,
    genres: List<String>,
    bookmarked: Boolean,
    loading: Boolean,
    modifier: Modifier = Modifier,
    onPlay: () -> Unit,
    onTrailer: () -> Unit,
    onInfo: () -> Unit,
    onToggleBookmark: () -> Unit,
) {
    // Layout adapts to the available width and height.
    BoxWithConstraints(modifier.fillMaxSize()) {
        // Breakpoints for the wide and short layouts; both feed every size below.
        val wide = maxWidth >= dp(MobileMax)
        val short = maxHeight < dp(HeightCompact)

        // Shared pulse for the title block.
        val pulse = rememberPulse()

        // Backdrop loads eagerly for live items, otherwise after a short delay.
        val poster = meta?.poster?.takeIf { it.isNotBlank() }
        val backdrop = meta?.backdrop?.takeIf { it.isNotBlank() }
        // Keyed on the id so each item starts over: live items load at once, others start
        // deferred.
        val eager = remember(item?.id) { mutableStateOf(item?.kind == Kind.LIVE) }
        // A new item id cancels the running effect, so quick browsing never loads the backdrop of
        // an item left within 135 ms; live items skip the wait.
        LaunchedEffect(item?.id) {
            eager.value = item?.kind == Kind.LIVE
            if (item?.kind == Kind.LIVE) return@LaunchedEffect
            delay(135L)
            eager.value = true
        }
        BackdropStack(backdrop, poster, eager.value, Modifier.fillMaxSize(), crossfadeMs = 0)

        // title block fades with the pulse phase
        val posterA by rememberFade(
            when (pulse.phase) {
                Pulse.Phase.Focused -> 1f; Pulse.Phase.Unfocused -> 0.45f
                Pulse.Phase.Selected -> 0.2f; Pulse.Phase.Expired -> 0f
            }, label = "heroPosterA")

        ChFactLine(item)

        // platform of the channel, used for the watchlist accent
        LaunchedEffect(item?.id, item?.channelId) {
            // A null item leaves accent2 unchanged.
            accent2 = Sources.channelPlatform(item ?: return@LaunchedEffect)
        }

        // The play-master mark, when this title is part of one.
        val master = remember(item?.id) { Masters.memberInfo(item ?: return@remember null) }
        // Wide layouts allow a larger (still capped) logo.
        val logoPct = when { short -> 0.22f; wide -> 0.36f; else -> 0.26f }
        // Wide 50, narrow 40, minus 16 when short: wide and short gives 34, narrow and short 24.
        val titleBase = (if (wide) 50f else 40f) - (if (short) 16f else 0f)

        // ── text block ──
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(
                    start = if (wide) dp(80) else dp(20),
                    end = if (wide) dp(80) else dp(20),
                    top = 0.dp, bottom = if (short) dp(16) else dp(28)),
            verticalArrangement = Arrangement.Bottom) {

            // title / logo with pulse and ring
            Box(
                Modifier
                    .heroPulse(pulse)
                    .ring(on = true, cornerDp = 6, pad = 0f)
                    .alpha(posterA),
            ) {
                Lw(targetPct = logoPct,
                    maxH = if (short) dp(48) else dp(96)) {
                    LogoOrText(item?.title ?: "",
                        meta?.logo?.takeIf { it.isNotBlank() },
                        ink,
                        titleBase * fs * typeScale)
                }
            }

            ChFactDetail(item, meta)
            if (Channels.isLive(item)) {
                Spacer(Modifier.height(dp(if (short) 6 else 12)))
                // ── overview ──
                ChOverview(item, meta, wide, short) { fs * typeScale }
                Spacer(Modifier.height(dp(if (short) 8 else 16)))
            } else {
                Spacer(Modifier.height(dp(if (short) 10 else 22)))

                // ── rating + meta row ──
                HeroRatingRow(item, meta, genres, master, short) { fs * typeScale }

                Spacer(Modifier.height(dp(if (short) 10 else 14)))

                // ── overview and cast ──
                HeroOverviewAndCast(item, meta, wide, short) { fs * typeScale }

                // gap before the button row
                Spacer(Modifier.height(dp(if (short) 14 else 24)))
            }

            // ── CTAs · glass pills; the outline is the remote focus cursor ──
            val plat = accent2
            // Button height, also the base for each button's icon, text and padding sizes.
            val bc = if (short) 50 else 54
            Row(horizontalArrangement = Arrangement.spacedBy(dp(if (short) 10 else 14))) {
                if (!Channels.isLive(item)) {
                    HeroButton(
                        "Play", AIcon.Play, true,
                        Modifier.widthIn(min = dp(if (short) 168 else 186)), bc, onPlay)
                }
                // Cast control for the current item.
                CastButton(bc, item ?: return@Row)
                HeroButton("Trailer", AIcon.Film, false, Modifier, bc, onTrailer)
                // The watchlist icon takes the accent only once the channel platform is known.
                HeroButton(
                    if (bookmarked) "Saved" else "Watchlist",
                    if (bookmarked) AIcon.Bookmark else AIcon.BookmarkAdd,
                    plat != null, Modifier, bc, onToggleBookmark,
                )
            }

        }
    }
}

/* ───── brand logo, else the styled title ───── */
@Composable
fun LogoOrText(title: String, url: String?, color: Color, sizeSp: Float) {
    val remoteLogo = rememberRemoteLogo(url)
    val boxW = LocalBoxWidth.current
    val boxH = LocalBoxHeight.current
    // Cached per title and url only; a text logo from TextLogos wins over the remote one, and icon
    // urls never get one.
    val immediateLogo = remember(title, url) {
        if (Channels.isLogoIcon(url)) null else TextLogos.get(title, sizeSp, color, boxW, boxH)
    }
    val resolvedLogo = immediateLogo ?: remoteLogo.value
    when {
        resolvedLogo != null -> {
            // Fit is clamped to 1x–12x, so a logo is never drawn below its bitmap size: 400x40 in
            // a 200x60 box gives min(0.5, 1.5) = 0.5, raised to 1.
            val renderedW = resolvedLogo.width.toFloat()
            val renderedH = resolvedLogo.height.toFloat()
            // Scale the logo to fit the box, between 1x and 12x.
            val fit = minOf(
                boxW.value / renderedW, boxH.value / renderedH,
            ).coerceIn(1f, 12f)
            Image(
                bitmap = resolvedLogo,
                contentDescription = title,
                modifier = Modifier.size(
                    dpx(renderedW * fit),
                    dpx(renderedH * fit),
                ),
            )
        }
        // No bitmap yet: without a usable url draw the title mark, otherwise plain bold text while
        // the remote logo is missing.
        url == null || Channels.isLogoIcon(url) -> TitleMark(title, color, sizeSp, boxW, boxH)
        else -> TintText(title, color, sizeSp, FontWeight.Bold, ls = -0.4f)
    }
}

/* ───── full meta ─────
   Starts from [base] and swaps in the extended meta once it has loaded. */
@Composable
fun rememberFullMeta(item: Item, base: Meta?, enabled: Boolean = true): Meta? {
    val ctx = LocalContext.current
    val full by produceState(base, item.id, base?.tmdbId, enabled) {
        // Each restart falls back to base first, so extended meta of the previous item never
        // lingers.
        value = base
        // Nothing to fetch when disabled, for live items, or when the repo can't use the item.
        if (!enabled || item.kind == Kind.LIVE ||
            (base == null && MetaRepo.enabled() && !MetaRepo.missed(item)) ||
            !MetaRepo.usable(item)
        ) return@produceState
        // A null result keeps base.
        MetaRepo.extended(ctx, item)?.let { value = it }
    }
    return full
}
