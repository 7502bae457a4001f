/*
 * Lays out the home screen and its simpler "Boomer" variant as ordered lists of blocks, and lets
 * the user reorder, show or hide those blocks. The two lists hold the default blocks, looked up by
 * id. The settings page and the edit bar read a layout's current order and visibility on each
 * recomposition. They write changes back only through that layout's setShown, move and reset, each
 * given the Context. The home settings page hands the global HomeLayout to the shared page and can
 * also switch on in-place editing. The clock widget keeps its own time state and redraws once a
 * minute.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

/** Blöcke der Startseite in Standard-Reihenfolge; die Slideshow ist fest oben. */
internal val HOME_BLOCKS = listOf(
    LayoutBlock("hero", "Große Slideshow", "Großes Bild oben mit aktuellen Filmen und Serien", true),
    LayoutBlock("tiles", "Kacheln", "Live TV, Filme, Serien, Favoriten und Meine Liste"),
    LayoutBlock("resume", "Weiterschauen", "Dort weitermachen, wo du aufgehört hast"),
    LayoutBlock("favch", "Meine Sender", "Deine Live-Favoriten als Reihe"),
    LayoutBlock("chnow", "Live TV gerade", "Was jetzt auf deinen Sendern läuft"),
    LayoutBlock("trend", "Top 10 heute", "Die beliebtesten Titel des Tages"),
    LayoutBlock("because", "Weil du etwas geschaut hast", "Ähnliche Titel zu deinem letzten Film oder deiner letzten Serie"),
    LayoutBlock("wl", "Meine Liste", "Titel, die du dir gemerkt hast"),
    LayoutBlock("hist", "Zuletzt geschaut", "Alles, was du zuletzt gestartet hast"),
    LayoutBlock("newm", "Neue Filme", "Zuletzt hinzugefügte Filme"),
    LayoutBlock("topm", "Beste Filme", "Die am besten bewerteten Filme"),
    LayoutBlock("news", "Neue Serien", "Zuletzt hinzugefügte Serien"),
    LayoutBlock("tops", "Beste Serien", "Die am besten bewerteten Serien"),
    LayoutBlock("sg", "Serien nach Genre", "Reihen für die häufigsten Serien-Genres"),
    LayoutBlock("mg", "Filme nach Genre", "Reihen für die häufigsten Film-Genres")
)

/** Blöcke der Boomer-Startseite in Standard-Reihenfolge. */
internal val BOOMER_BLOCKS = listOf(
    LayoutBlock("clock", "Große Uhr", "Uhrzeit und Datum, gut lesbar"),
    LayoutBlock("ch", "Meine Sender", "Die Sender, die du ausgewählt hast (sonst die Live-Favoriten)"),
    LayoutBlock("resume", "Weiterschauen", "Filme und Serien dort fortsetzen, wo es aufgehört hat"),
    LayoutBlock("vod", "Meine Filme und Serien", "Die Filme und Serien, die du ausgewählt hast"),
    LayoutBlock("wl", "Meine Liste", "Titel aus der Merkliste"),
    LayoutBlock("hist", "Zuletzt geschaut", "Was zuletzt gestartet wurde"),
    LayoutBlock("newm", "Neue Filme", "Zuletzt hinzugefügte Filme"),
    LayoutBlock("news", "Neue Serien", "Zuletzt hinzugefügte Serien")
)

/** Seite zum Ein- und Ausblenden und Sortieren der Reihen und Widgets eines Layouts, mit Vorschau der Reihenfolge. */
@Composable
fun BlockLayoutPage(ctx: Context, layout: BlockLayout, intro: String) {
    // The page shows the intro first, then the read-only order preview, then one control row per
    // block, and ends with the reset button.
    Hint(intro)
    // Kompakte Übersicht der aktuellen Reihenfolge der gezeigten Blöcke.
    val sheet = layout.order.filter { layout.shown(it) }.mapNotNull { id -> layout.block(id)?.title }
    Column(
        Modifier
            .widthIn(max = 900.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0x22FFFFFF))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text("So sieht die Reihenfolge aus", color = muted, fontSize = 13.sp)
        if (sheet.isEmpty()) Text("Nichts gezeigt", color = muted, fontSize = 15.sp)
        sheet.forEachIndexed { i, title ->
            Text("${i + 1}.  ${Lang.tr(title)}", color = Color.White, fontSize = 15.sp, raw = true)
        }
    }
    // This loop walks the full order, hidden blocks included, so hidden blocks can be switched
    // back on. Ids without a block are skipped silently.
    for (id in layout.order) {
        val block = layout.block(id) ?: continue
        // key(id) ties each row's composition to the block id rather than to its position, so rows
        // keep their identity after move() reorders the list.
        key(id) {
            // The visibility is read fresh on every recomposition, and the toggle writes its
            // negation.
            val shown = layout.shown(id)
            Row(
                Modifier.fillMaxWidth().widthIn(max = 900.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(block.title,
                        color = if (shown) Color.White else muted, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                    Text(block.sub, color = muted, fontSize = 13.sp)
                }
                // Fixed blocks get no controls, so this page cannot hide or move them.
                if (block.fixed) {
                    Text("Immer oben", color = muted, fontSize = 13.sp)
                } else {
                    SmallPill(if (shown) "Gezeigt" else "Versteckt", icon = if (shown) AIcon.Eye else AIcon.EyeOff) {
                        layout.setShown(ctx, id, !shown) }
                    // The delta passed to move is -1 for "Hoch" and 1 for "Runter"; the same
                    // values are used in HomeEditBar.
                    SmallPill("Hoch", icon = AIcon.Up) { layout.move(ctx, id, -1) }
                    SmallPill("Runter", icon = AIcon.Down) { layout.move(ctx, id, 1) }
                }
            }
        }
    }
    ConfirmPill("Auf Standard zurücksetzen") { layout.reset(ctx) }
}

/** Einstellungsseite für das Layout der Startseite: Reihen ein- oder ausblenden und sortieren. */
@Composable
fun HomeLayoutPage(ctx: Context) {
    PillButton("Direkt auf der Startseite bearbeiten", primary = true, icon = AIcon.Sliders) {
        // Bearbeitungsmodus einschalten und zur Startseite springen.
        HomeEdit.active = true; AppNav.homeSignal++ }
    Hint("Öffnet die echte Startseite mit deinen Titeln. Über jeder Reihe erscheint eine Leiste zum Verschieben und Ein- oder Ausblenden.")
    BlockLayoutPage(ctx, HomeLayout,
        "Oder hier in der Liste: Schalte Reihen und Widgets ein oder aus und schiebe sie mit \u201eHoch\u201c und \u201eRunter\u201c an die Stelle, die du möchtest. Die Änderung gilt sofort.")
}

/** Große Uhr mit Datum für die Boomer-Startseite.
 *  Aktualisiert sich kurz nach jedem Minutenwechsel (60050 ms abzüglich der bereits verstrichenen Minute). */
@Composable
fun ClockWidget(
    modifier: Modifier = Modifier.fillMaxWidth().padding(start = rowPadX + 2.dpx(), top = 18.dpx(), end = rowPadX),
    timeSp: Int = 64, dateSp: Int = 24
) {
    // The state starts at the current time, so the first frame shows the correct minute before the
    // loop runs.
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    // The Unit key starts the effect once while the widget is in composition, and it is cancelled
    // when the widget leaves, which ends the endless loop.
    LaunchedEffect(Unit) {
        // The wait targets 50 ms past the next minute boundary. For example, with now at
        // 12:00:37.200, now % 60000 is 37200, so the delay is 22850 ms and the next update reads
        // 12:01:00.050.
        while (true) { now = System.currentTimeMillis(); delay(60_050 - (now % 60_000)) }
    }
    // A value of 1 forces 24-hour time, 2 forces 12-hour time, and any other value follows
    // General.sys24.
    val use24 = when (General.timeFmt) { 1 -> true; 2 -> false; else -> General.sys24 }
    // 12h-Pattern ohne führende Null, z. B. „3:14 PM“.
    val timeFmt = remember(use24) {
        SimpleDateFormat(if (use24) "HH:mm" else "h:mm a", Locale.getDefault()).apply { timeZone = General.zone() }
    }
    // Volles Datumsformat mit ausgeschriebenem Wochentag.
    val dateFmt = remember {
        DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).apply { timeZone = General.zone() }
    }
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(24.dpx()), verticalAlignment = Alignment.Bottom) {
        Text(timeFmt.format(Date(now)), color = Color.White, fontSize = timeSp.spx(), fontWeight = FontWeight.ExtraBold,
            maxLines = 1, raw = true)
        Text(dateFmt.format(Date(now)), color = Tok.textLow, fontSize = dateSp.spx(), maxLines = 1, raw = true,
            modifier = Modifier.padding(bottom = 10.dpx()))
    }
}

/** Bearbeitungsleiste über einer Reihe der Startseite: Verschieben und Ein- oder Ausblenden. */
@Composable
fun HomeEditBar(ctx: Context, id: String, modifier: Modifier = Modifier) {
    // An id with no matching block renders nothing at all.
    val block = HomeLayout.block(id) ?: return
    val shown = HomeLayout.shown(id)
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = DS.pageX, vertical = 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (shown) Color(0x33FFFFFF) else Color(0x22FF8A4C))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(block.title, color = if (shown) Color.White else muted,
            fontSize = 17.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        if (!shown) Text("Versteckt", color = Color(0xFFFFB86B), fontSize = 14.sp)
        // Fixed blocks get only the "Immer oben" label, so they can neither move nor be hidden
        // from here.
        if (block.fixed) {
            Text("Immer oben", color = muted, fontSize = 13.sp)
        } else {
            SmallPill("Hoch", icon = AIcon.Up) { HomeLayout.move(ctx, id, -1) }
            SmallPill("Runter", icon = AIcon.Down) { HomeLayout.move(ctx, id, 1) }
            // Unlike the pill in BlockLayoutPage, which names the current state, this label names
            // the action: "Ausblenden" while shown, "Einblenden" while hidden.
            SmallPill(if (shown) "Ausblenden" else "Einblenden",
                icon = if (shown) AIcon.EyeOff else AIcon.Eye) { HomeLayout.setShown(ctx, id, !shown) }
        }
    }
}
