/*
 * Shows a settings panel in an undimmed dialog so the app stays visible behind it while card,
 * sidebar, grid, home and category preferences are changed. ViewLivePanel keeps the active tab in
 * ViewLive.tab. A LaunchedEffect keyed on that tab clears detail and category state, then steers
 * the app to a matching scene. LiveControls draws the controls for that tab and writes each pick
 * through the setters of General, SidebarPrefs, BrowsePrefs, CatPrefs and AppSettings. LChip is
 * the shared focusable pill used for tabs, choices and stepper buttons; LRow builds single-choice
 * rows from it and LStep builds steppers. CardPreview draws a sample card as normal and as marked,
 * sized from the current General card settings.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import coil.compose.AsyncImage
import kotlinx.coroutines.delay

// ── „In meiner Ansicht": sehen live, testen, entscheiden ───────────────────────
// Die App bleibt hinter dem Fenster sichtbar, und jede Anpassung greift sofort:
// Karten, Raster, Banner, Kategorien, Leiste — so wie sie danach bleiben.
private val LIVE_TABS = listOf(
    "Karten",      // Größe, Bild, Vorschau-Stil
    "Seitenleiste", // Position + Beschriftung
    "Raster",      // Browse-Ansicht + Spalten
    "Startseite",  // Banner + Karten
    "Kategorien"   // Ansicht der Listen
)

/**
 * Pill chip whose colours follow a fixed order: focus overrides selected, and selected overrides
 * idle. onFocusChanged sits before clickable so it observes the focus target that clickable adds;
 * placed after it, isFocused would not update.
 */
@Composable
private fun LChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Focus state is remembered per chip instance and drives the fill, the border and the ink
    // colour together.
    var isFocused by remember { mutableStateOf(false) }
    // A 50 percent corner radius on a 32 dp high row gives a full pill; the same shape is shared
    // by clip and border so the outline matches the fill.
    val shape = RoundedCornerShape(50)
    Row(
        modifier = Modifier
            .height(32.dp)
            .clip(shape)
            .background(
                if (isFocused) DS.focusFill else if (selected) accent1 else Color(0x26FFFFFF)
            )
            .border(
                if (isFocused) 2.dp else 1.dp,
                if (isFocused) Color.White else if (selected) accent1 else Color(0x33FFFFFF), shape
            )
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The check mark appears only on the selected chip, and its tint switches to the focus ink
        // together with the label.
        if (selected) AppIcon(AIcon.Check, if (isFocused) DS.focusInk else onAccent, size = 14.dp)
        // The label uses the same focus-then-selected priority as the background, and only the
        // selected chip is bold.
        Text(
            label, color = if (isFocused) DS.focusInk else if (selected) onAccent else Color.White,
            fontSize = 13.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1
        )
    }
}

/**
 * Single-choice row that works with indices only: a chip is marked when its index equals selected,
 * and onPick receives the index, not the label. A selected value outside the list marks no chip;
 * for example, cardArt 1 in the "Bild" row marks "Szenenbild".
 */
@Composable
private fun LRow(label: String, choices: List<String>, selected: Int, onPick: (Int) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = muted, fontSize = 13.sp, maxLines = 1)
        // Each chip's click lambda captures its own index i.
        choices.forEachIndexed { i, c -> LChip(c, selected == i) { onPick(i) } }
    }
}

/** Stufen-Stepper: − Wert + (für Spaltenzahl & Kartenbreite). */
@Composable
private fun LStep(label: String, value: String, onMinus: () -> Unit, onPlus: () -> Unit) {
    // The stepper keeps no state of its own; it shows the caller's preformatted value, and onMinus
    // and onPlus compute and store the new value.
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = muted, fontSize = 13.sp, maxLines = 1)
        // This is the minus-sign character, not a hyphen; stepper buttons are never drawn as
        // selected.
        LChip("\u2212", false, onMinus)
        // A fixed 46 dp width keeps the two buttons in place whether the value reads "Auto", "8"
        // or a three-digit width.
        Text(
            value, modifier = Modifier.width(46.dp),
            color = accent2, fontSize = 16.sp, fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center, maxLines = 1, raw = true
        )
        LChip("+", false, onPlus)
    }
}

/**
 * So sieht eine Karte aus – normal und markiert.
 * Links die Karte ohne Markierung, rechts die markierte: etwas größer und mit weißem Rahmen.
 */
@Composable
private fun CardPreview() {
    // Beispiel: der erste Titel mit Bild, der kein Live-Sender ist.
    val live = PlaylistStore.channels
    // The sample is the first non-LIVE entry with a non-blank logo, recomputed only when the
    // channel list changes. If there is none, ch is null, both images are null and the title is
    // empty.
    val ch = remember(live) { live.firstOrNull { it.kind != Kind.LIVE && !it.logo.isNullOrBlank() } }
    // The metadata lookup reruns only when the sample entry changes.
    val info = remember(ch) { ch?.let { MetaRepo.cached(it) } }
    // Poster and backdrop each fall back to the logo when the metadata or that field is missing.
    val poster = info?.poster ?: ch?.logo
    val backdrop = info?.backdrop ?: ch?.logo

    // Only a value of 1 means the wide backdrop; any other value draws the marked card as a 2:3
    // cover.
    val preview = General.previewStyle == 1            // 1 = breites Szenenbild
    val colorBackdrop = General.cardArt == 1           // 1 = Szenenbild statt Cover
    // Karten-Größe: Basis 86/100/116 dp Höhe, 2:3 bzw. 16:9.
    val h = intArrayOf(86, 100, 116)[General.cardSize.coerceIn(0, 2)].dp
    // The height index is clamped to 0..2, so an out-of-range stored card size uses the nearest of
    // 86, 100 or 116 dp.
    val shape = RoundedCornerShape(8.dp)

    Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Text("So sieht eine Karte aus: normal und markiert", color = muted, fontSize = 12.sp, maxLines = 1)
        // Bottom alignment lines up the two cards on their bottom edge, so the taller marked card
        // rises higher. Example with cardSize 1: h is 100 dp, the left card is 66.7 dp wide as a
        // cover or 177.8 dp as a backdrop, and the marked card is 114 dp high and 76 or 202.7 dp
        // wide. The left width follows cardArt, while the right width follows previewStyle.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Bottom) {
            // ── LINKS: die Karte ohne Markierung.
            Box(
                Modifier
                    .height(h).width(if (colorBackdrop) h * 16f / 9f else h * 2f / 3f)
                    .clip(shape).background(Color(0x26FFFFFF)),
                contentAlignment = Alignment.TopStart
            ) {
                // The unmarked card shows the backdrop or the poster depending on cardArt; Crop
                // fills the box whatever the image ratio.
                AsyncImage(
                    model = if (colorBackdrop) backdrop else poster, contentDescription = null,
                    contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()
                )
            }
            // ── RECHTS: die markierte Karte, 14 dp höher und mit weißem Rahmen.
            Box(
                Modifier
                    .height(h + 14.dp)
                    .width(if (preview) (h + 14.dp) * 16f / 9f else (h + 14.dp) * 2f / 3f)
                    .clip(shape).border(2.dp, Color.White, shape)
                    .background(Color(0x26FFFFFF)),
                contentAlignment = Alignment.TopStart
            ) {
                // Szenenbild (16:9) bzw. Cover (2:3) — die Auswahl.
                AsyncImage(
                    model = if (preview) backdrop else poster, contentDescription = null,
                    contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()
                )
                // Verlauf nach unten, darauf Titel und zwei Platzhalter-Zeilen.
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.verticalGradient(0.35f to Color.Transparent, 1.0f to Color(0xF2050507))
                    )
                )
                // Drawn last, the text column sits above both the image and the gradient, anchored
                // to the bottom-left corner.
                Column(
                    Modifier.align(Alignment.BottomStart).padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    // Without a sample entry the title is an empty string, while the card frame
                    // and the bars are still drawn.
                    Text(
                        ch?.title ?: "", color = Color.White, fontSize = 11.sp,
                        fontWeight = FontWeight.Bold, maxLines = 1, raw = true
                    )
                    // The two fixed bars stand in for info lines and show no real data.
                    Box(Modifier.height(3.dp).width(54.dp).clip(RoundedCornerShape(2.dp))
                        .background(Color(0x99FFFFFF)))
                    Box(Modifier.height(3.dp).width(40.dp).clip(RoundedCornerShape(2.dp))
                        .background(Color(0x66FFFFFF)))
                }
            }
        }
    }
}

/** Die Einstellungen des aktiven Reiters. */
@Composable
private fun LiveControls(context: Context) {
    // Both init calls run on every recomposition of this function, before the when below reads
    // BrowsePrefs.detail and CatPrefs.listView.
    CatPrefs.init(context)
    BrowsePrefs.init(context)
    // FlowRow wraps the controls onto new lines when the panel is too narrow for them.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(18.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Tabs 0 to 3 have their own controls; every other value, including 4, shows the category
        // controls.
        when (ViewLive.tab) {
            0 -> {
                // Karten: Größe, Bild, Vorschau-Stil
                LRow("Größe", listOf("Klein", "Normal", "Groß"), General.cardSize) {
                    // setCardView always takes both size and art, so each row passes the other
                    // setting's current value to keep it unchanged.
                    General.setCardView(context, it, General.cardArt)
                }
                LRow("Bild", listOf("Cover", "Szenenbild"), General.cardArt) {
                    General.setCardView(context, General.cardSize, it)
                }
                LRow("Beim Markieren", listOf("Infos auf dem Poster", "Breites Szenenbild"), General.previewStyle) {
                    General.setPreviewStyle(context, it)
                }
            }
            1 -> { // Seitenleiste
                LRow("Position", SidebarPrefs.POS_NAMES, SidebarPrefs.pos) { SidebarPrefs.set(context, it) }
                // The index is inverted against the flag: labels true maps to index 0, "Immer
                // zeigen", and picking index 0 stores true.
                LRow("Texte", listOf("Immer zeigen", "Nur Symbole"), if (!SidebarPrefs.labels) 1 else 0) {
                    SidebarPrefs.set(context, labels = it == 0)
                }
            }
            2 -> { // Browse / Raster
                // detail true is the Kino view at index 1, and picking index 1 stores true.
                LRow("Ansicht", listOf("Raster", "Kino"), if (BrowsePrefs.detail) 1 else 0) {
                    BrowsePrefs.set(context, it == 1)
                }
                val kino = BrowsePrefs.detail
                // Kino and grid have separate allowed counts, and 0 is shown as "Auto". A current
                // value missing from the list counts as index 0, so plus goes to the second entry
                // and minus stays at 0. Example in grid mode with 5: the index is 2, minus stores
                // 4 and plus stores 6; at 12, plus stores 12 again.
                val steps = if (kino) listOf(0, 5, 6, 7, 8, 10, 12) else listOf(0, 4, 5, 6, 8, 10, 12)
                val cur = if (kino) General.kinoPerRow else General.perRow
                LStep(
                    label = if (kino) "Titel pro Zeile (Kino)" else "Titel pro Zeile",
                    value = if (cur == 0) "Auto" else cur.toString(),
                    onMinus = {
                        val i = steps.indexOf(cur).let { if (it < 0) 0 else it }
                        val v = steps[(i - 1).coerceIn(0, steps.lastIndex)]
                        if (kino) General.setKinoPerRow(context, v) else General.setPerRow(context, v)
                    },
                    onPlus = {
                        val i = steps.indexOf(cur).let { if (it < 0) 0 else it }
                        val v = steps[(i + 1).coerceIn(0, steps.lastIndex)]
                        if (kino) General.setKinoPerRow(context, v) else General.setPerRow(context, v)
                    }
                )
            }
            3 -> { // Startseite
                // Banner intervals in seconds, where 0 is labelled "nie". A stored interval
                // missing from the list gives -1, which coerceAtLeast turns into 0, so "nie" is
                // marked.
                val hs = listOf(0, 6, 9, 15)
                LRow("Banner wechselt", hs.map { if (it == 0) "nie" else "alle $it s" }, hs.indexOf(General.heroSec).coerceAtLeast(0)) {
                    General.setHeroSec(context, hs[it])
                }
                // Each press changes the card width by 10 and passes the result to setCardW
                // unchanged.
                LStep("Kartenbreite", "${AppSettings.cardW}",
                    onMinus = { AppSettings.setCardW(context, AppSettings.cardW - 10) },
                    onPlus = { AppSettings.setCardW(context, AppSettings.cardW + 10) })
            }
            else -> { // Kategorien
                // listView true is "Liste mit Vorschau" at index 0, and picking index 0 stores
                // true.
                LRow("Ansicht", listOf("Liste mit Vorschau", "Kacheln"), if (!CatPrefs.listView) 1 else 0) {
                    CatPrefs.set(context, it == 0)
                }
            }
        }
    }
}

/** Öffnet das Fenster: Reiter bringen die App hinter dem Fenster in Form. */
@Composable
fun ViewLivePanel(
    ctx: Context,
    goTab: (Int) -> Unit,            // App-Reiter (0 Startseite, 1 Browse)
    closeCats: () -> Unit,
    onDone: () -> Unit
) {
    // Reiter-Wechsel → passende Szene hinter dem Fenster.
    LaunchedEffect(ViewLive.tab) {
        // The effect restarts on every tab change, and Compose cancels the previous run, so a
        // pending delay from a quick switch never reaches its navigation step.
        closeCats()
        ViewLive.demoId = null          // raus aus jedem Detail
        BrowsePrefs.forceGrid = false
        // Tab 1 (Seitenleiste) has no branch of its own and lands in else, which opens home with
        // the key "top".
        when (ViewLive.tab) {
            // The scroll key is set only 400 ms after switching to app tab 0; Browse tabs wait 500
            // ms before sending their signal.
            0 -> { goTab(0); delay(400); AppNav.homeScrollKey = "newm|topm|because|wl|trend|hist" }
            // The signals are counters, so each increment is a new value even when the same screen
            // was requested before.
            2 -> { goTab(1); delay(500); AppNav.openBrowseSignal++ }   // Raster
            3 -> { goTab(0); delay(400); AppNav.homeScrollKey = "resume|favch|trend|wl|because|newm" }
            4 -> { goTab(1); delay(500); AppNav.openCatsSignal++ }     // Kategorien
            else -> { goTab(0); delay(400); AppNav.homeScrollKey = "top" }
        }
    }
    DisposableEffect(Unit) { onDispose { } }

    // Kein Abdunkeln: die App bleibt sichtbar.
    Dialog(onDismissRequest = onDone, properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)) {
        (LocalView.current.parent as? DialogWindowProvider)?.window?.setDimAmount(0f)

        // When the dialog content first composes, focus moves down once, into the panel's chips.
        val fm = LocalFocusManager.current
        LaunchedEffect(Unit) { fm.moveFocus(FocusDirection.Down) }

        // atTop places the panel at the top or the bottom of the screen; the chip further down
        // flips it.
        val align = if (ViewLive.atTop) Alignment.TopCenter else Alignment.BottomCenter
        Box(Modifier.fillMaxSize(), contentAlignment = align) {
            // The 0xEE alpha makes the panel background nearly opaque while the dialog itself adds
            // no dim.
            Column(
                Modifier.fillMaxWidth()
                    .background(Color(0xEE0A0C14))
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Reiter + Leisten-Position + Fertig
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        "Live-Vorschau", color = accent2, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(end = 8.dp, top = 6.dp)
                    )
                    // Tapping a tab chip sets ViewLive.tab, which restarts the scene effect above.
                    LIVE_TABS.forEachIndexed { i, t -> LChip(t, ViewLive.tab == i) { ViewLive.tab = i } }
                    Spacer(Modifier.width(12.dp))
                    // The label names the direction the panel will move to, not where it is now.
                    LChip(if (ViewLive.atTop) "Leiste nach unten" else "Leiste nach oben", false) { ViewLive.atTop = !ViewLive.atTop }
                    // "Fertig" is always drawn as selected and calls onDone, the same callback as
                    // a dismiss request.
                    LChip("Fertig", selected = true) { onDone() }
                }
                // Einstellungen des Reiters, im Karten-Reiter daneben die Vorschau normal/markiert.
                Row(horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.Top) {
                    // The controls take all width left over; the preview appears only on the card
                    // tab, at its natural width.
                    Box(Modifier.weight(1f)) { LiveControls(ctx) }
                    if (ViewLive.tab == 0) CardPreview()
                }
            }
        }
    }
}
