/*
 * Builds the settings sections for audio and subtitles, source quality, broken links, channel
 * lists, reminders and catchup. Each section reads the current values from a shared settings
 * object and writes the user's choice back through that object's setter, passing the Context.
 * Every section that takes a Context calls the matching object's init(ctx) before reading its
 * values. Selection rows turn a stored key into a position in a list of (key, label) pairs, show
 * the label at that position and store the key of whatever entry the user picks.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Standard-Tonspur / -Untertitel + „Untertitel für Hörgeschädigte (CC)". */
@Composable
fun TrackSettingsSection(ctx: Context) {
    // indexOfFirst returns -1 when the stored code is not in the list. coerceAtLeast(0) then falls
    // back to the first entry, so indexing Langs.AUDIO[saIdx] cannot go out of bounds. The same
    // guard applies to sa2Idx and ssIdx.
    val saIdx = Langs.AUDIO.indexOfFirst { it.first == AppSettings.audioLang }.coerceAtLeast(0)
    val sa2Idx = Langs.AUDIO2.indexOfFirst { it.first == AppSettings.audioLang2 }.coerceAtLeast(0)
    val ssIdx = Langs.SUBS.indexOfFirst { it.first == AppSettings.subLang }.coerceAtLeast(0)
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // setLangs always writes audio and subtitle language together, so the current subLang is
        // passed back unchanged.
        SelectRow("Tonspur", Langs.AUDIO[saIdx].second, Langs.AUDIO.map { it.second }, saIdx) { AppSettings.setLangs(ctx, Langs.AUDIO[it].first, AppSettings.subLang) }
        // Zweite Tonspur: erscheint erst, wenn eine bevorzugte Sprache gesetzt ist.
        if (AppSettings.audioLang.isNotEmpty()) {
            // setTrackExtra stores three values at once: second audio, subtitle mode and CC. Each
            // of its callers passes the two values it does not change as they are currently
            // stored.
            SelectRow(
                "Zweite Tonspur", Langs.AUDIO2[sa2Idx].second, Langs.AUDIO2.map { it.second }, sa2Idx
            ) { AppSettings.setTrackExtra(ctx, Langs.AUDIO2[it].first, AppSettings.subMode, AppSettings.ccPref) }
        }
        // subMode is used directly as an index into SUB_MODES with no guard, so the stored mode
        // must lie inside that list's range. The picked index itself becomes the new subMode.
        SelectRow("Untertitel", Langs.SUB_MODES[AppSettings.subMode], Langs.SUB_MODES, AppSettings.subMode) {
            AppSettings.setTrackExtra(ctx, AppSettings.audioLang2, it, AppSettings.ccPref)
        }
        // Mode 0 hides the language and CC rows. Their stored values stay as they are and show up
        // again when another mode is chosen.
        if (AppSettings.subMode != 0) {
            SelectRow("Sprache der Untertitel", Langs.SUBS[ssIdx].second, Langs.SUBS.map { it.second }, ssIdx) { AppSettings.setLangs(ctx, AppSettings.audioLang, Langs.SUBS[it].first) }
            // CC: Untertitel mit Geräuschen/Sprecherangaben ([Musik], [Tür knallt]) bevorzugen.
            val cc = AppSettings.ccPref
            // The toggle hands the new boolean to setTrackExtra as ccPref, alongside the unchanged
            // second audio and subtitle mode.
            ToggleRow(
                "Untertitel für Hörgeschädigte (CC)",
                "Bevorzugt Untertitel mit Geräuschen und Sprecherangaben ([Musik], [Tür knallt]), wenn der Stream welche hat.",
                cc
            ) { AppSettings.setTrackExtra(ctx, AppSettings.audioLang2, AppSettings.subMode, it) }
        }
    }
    // The hint sits outside the Column, so it does not get the 10.dp spacing between rows.
    Hint("„Nur bei fremder Tonspur“: Läuft ein Titel in einer Sprache, die du nicht eingestellt hast (z. B. Japanisch), erscheinen Untertitel automatisch; bei deiner Sprache bleiben sie aus. Wählst du im Player unter Audio & Untertitel von Hand, merkt sich die App das für diese Serie bzw. diesen Film – die nächste Folge startet gleich richtig.")
}

/** Quellen-Automatik + Geräteauskunft + gelernter Qualitäts-Cap. */
@Composable
fun SourceSettingsSection(ctx: Context) {
    // Both objects are initialised before quality, autoFallback, learnedCap and the device summary
    // are read. Both calls run again on every recomposition.
    PlaybackPrefs.init(ctx)
    DeviceCaps.init(ctx)
    SectionTitle("Quelle & Qualität")
    // quality indexes the four-entry label list directly, so it must be 0 to 3. The index picked
    // is stored as is through setQuality.
    SelectRow(
        "Bei mehreren Quellen",
        listOf("Automatisch (passend zum Gerät)", "Immer die höchste", "Höchstens Full HD", "Höchstens HD (spart Daten)")[PlaybackPrefs.quality],
        listOf("Automatisch (passend zum Gerät)", "Immer die höchste", "Höchstens Full HD", "Höchstens HD (spart Daten)"),
        PlaybackPrefs.quality
    ) { PlaybackPrefs.setQuality(ctx, it) }
    ToggleRow(
        "Bei Störung automatisch wechseln",
        "Ruckelt ein Titel mehrmals oder lässt er sich nicht abspielen, nimmt die App eine andere (kleinere) Quelle desselben Titels – an derselben Stelle.",
        PlaybackPrefs.autoFallback
    ) { PlaybackPrefs.setFallback(ctx, it) }
    Text("Dieses Gerät: " + DeviceCaps.summary(), color = muted, fontSize = 15.sp)
    // Only learnedCap values 1, 2 or 3 show the banner, and all three show the same text. Any
    // other value shows nothing.
    if (PlaybackPrefs.learnedCap in 1..3) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            Text("Gelernt: 4K ruckelte hier mehrmals – Automatik nimmt höchstens Full HD.", color = DS.gold, fontSize = 15.sp)
            SmallPill("Zurücksetzen") { PlaybackPrefs.resetLearned(ctx) }
        }
    }
    Hint("Viele Anbieter haben denselben Film mehrfach (4K, FHD, HD). „Automatisch“ nimmt die beste Quelle, die dein Gerät flüssig schafft: 4K nur mit 4K-Bildschirm und passendem Decoder. Eine feste Wahl auf der Detailseite hat immer Vorrang.")
}

/** Defekte Links: Merkliste + „Gestörte Titel ausblenden". */
@Composable
fun DeadLinksSection(ctx: Context) {
    DeadLinks.init(ctx)
    SectionTitle("Defekte Links")
    // A count of 0 gives the muted "nothing known" text. Any other count gives the number in
    // white.
    Text(
        if (DeadLinks.count == 0) "Keine gestörten Titel bekannt." else "${DeadLinks.count} Titel als gestört gemerkt",
        color = if (DeadLinks.count == 0) muted else Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold
    )
    ToggleRow(
        "Gestörte Titel ausblenden",
        "Blendet Filme und Sender aus, die beim Abspielen „nicht mehr vorhanden“ meldeten oder mehrmals scheiterten. Sonst tragen sie ein Warnsymbol.",
        DeadLinks.hide
    ) { DeadLinks.setHide(ctx, it) }
    // The clear button appears only when at least one title is stored.
    if (DeadLinks.count > 0) ConfirmPill("Liste leeren") { DeadLinks.clear(ctx) }
    Hint("Die App prüft nicht von sich aus Tausende Links – das würde dein Anbieter als Missbrauch werten. Sie merkt sich nur, was beim Abspielen schiefging. Ohne Internet, bei Zugangs- oder Serverproblemen wird nichts gemerkt. Spielt ein Titel wieder, ist er sofort freigegeben.")
}

/** Eigene Senderlisten: Übersicht mit der Anzahl der Sender je Liste. */
@Composable
fun ChannelListsSection(ctx: Context) {
    ChannelLists.init(ctx)
    SectionTitle("Eigene Senderlisten")
    val lists = ChannelLists.lists
    // Each list appears as its name followed by its number of ids. For example, lists "Sport" with
    // 3 ids and "News" with 5 give "Sport (3)  ·  News (5)".
    Text(
        if (lists.isEmpty()) "Noch keine eigenen Listen." else lists.joinToString("  ·  ") { "${it.name} (${it.ids.size})" },
        color = if (lists.isEmpty()) muted else Color.White, fontSize = 16.sp,
        raw = lists.isNotEmpty()
    )
    Hint("Anlegen: Live TV > „Neue Senderliste“ oder auf einem Sender OK gedrückt halten > „Neue Senderliste …“. OK gedrückt halten auf einem Sender: Favorit, zu einer Liste hinzufügen oder entfernen, in der Liste nach oben/unten schieben. OK gedrückt halten auf einer Liste: umbenennen oder löschen. Hat deine Fernbedienung eine Menü-Taste, geht es auch damit. Im Player wechselst du mit Links zu deinen Listen; Umschalten bleibt in der Liste.")
}

/** Erinnerungen: Vorlaufzeit und Liste der gesetzten Erinnerungen. */
@Composable
fun ReminderSettingsSection(ctx: Context) {
    Reminders.init(ctx)
    SectionTitle("Erinnerungen")
    val leads = ReminderLogic.LEADS
    // indexOf gives -1 for a leadMin missing from LEADS, which coerces to 0. The shown label is
    // still built from leadMin itself, so it can name a value that the selected index does not
    // point to.
    val leadIdx = leads.indexOf(Reminders.leadMin).coerceAtLeast(0)
    SelectRow(
        "Erinnern",
        if (Reminders.leadMin == 0) "Zum Beginn" else "${Reminders.leadMin} Min vorher",
        leads.map { if (it == 0) "Zum Beginn" else "$it Min vorher" },
        leadIdx
    ) { Reminders.setLead(ctx, leads[it]) }
    // The loop runs over a copy taken during composition, not over Reminders.list itself.
    val reminders = Reminders.list.toList()
    if (reminders.isEmpty()) {
        Text("Keine Erinnerungen gesetzt.", color = muted, fontSize = 16.sp)
    } else {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            for (r in reminders) {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "${dayLabel(r.start)} ${hhmm(r.start)}  ${r.title}  ·  ${r.chTitle}",
                        color = Color.White, fontSize = 16.sp, maxLines = 1, raw = true
                    )
                    // Deleting passes the row's reminder to toggle.
                    SmallPill("Löschen") { Reminders.toggle(ctx, r) }
                }
            }
        }
    }
    Hint("Im TV-Guide auf einer späteren Sendung OK drücken > „Erinnern“. Ist die App offen, erscheint eine Karte mit „Umschalten“ (auch während du etwas anderes schaust). Ist sie geschlossen, kommt eine Benachrichtigung – antippen öffnet den Sender. Das Gerät muss dafür eingeschaltet sein (Standby reicht meist); manche Geräte zeigen Benachrichtigungen nur in ihrer Mitteilungsliste.")
}

/** Catchup-Hilfe unter Einstellungen. */
@Composable
fun CatchupSection() {
    SectionTitle("Archiv (Catchup)")
    // Catchup is read without an init call, so the count is whatever that object currently holds.
    // A count of 0 turns both the text and the icon muted; otherwise the icon uses accent2.
    val n = Catchup.count
    IconLabel(
        AIcon.Catchup,
        if (n == 0) "Deine Playlist meldet keine Sender mit Archiv." else "$n Sender mit Archiv",
        if (n == 0) muted else Color.White,
        16.sp,
        FontWeight.SemiBold,
        18.dp,
        if (n == 0) muted else accent2
    )
    Hint("Sender mit Archiv tragen das Archiv-Symbol. Im TV-Guide lassen sich vergangene Sendungen dieser Sender mit OK abspielen (Spulen-Tasten = einen Tag zurück/vor). Im Player: „Von Anfang an“ startet die laufende Sendung neu, „Archiv“ listet die verpassten Sendungen. Am Ende einer Sendung geht es mit der nächsten weiter, Zurück führt zum Live-Bild. Welche Sender ein Archiv haben und wie viele Tage es reicht, bestimmt dein Anbieter.")
}
