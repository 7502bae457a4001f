/*
 * Builds the live-player settings section in Compose: a rewind toggle, buffer size, recording
 * folder and post-show padding, followed by the list of recordings. Each control reads its current
 * value from LiveSettings and writes a choice back through the matching setter, passing the
 * Context. The recordings list keeps a local counter that is bumped after a stop or delete, and it
 * reloads whenever that counter or the number of active recordings changes.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Live-Player-Einstellungen: Zurückspul-Puffer, Speicherort und Nachlauf für Aufnahmen sowie die Liste der Aufnahmen. */
@Composable
fun LiveBufferSection(ctx: Context) {
    // Runs before any LiveSettings value is read below, on every composition of this section.
    LiveSettings.init(ctx)
    SectionTitle("Zurückspulen und Aufnehmen")
    ToggleRow(
        "Live TV zurückspulen",
        "Speichert den laufenden Sender auf dem Gerät. Dann kannst du pausieren, ohne etwas zu verpassen, mit den Spultasten zurückspringen und mit „Zurück zu Live“ wieder aufholen. " + "Gilt für normale Live-Streams (nicht HLS).",
        LiveSettings.timeshift,
        { LiveSettings.setTimeshift(ctx, it) }
    )
    val opts = LiveSettings.BUFFER_MB
    // Values of 1024 or more use whole gigabytes by integer division: 2048 becomes "2 GB" and 1536
    // becomes "1 GB". Smaller values stay in MB, so 512 becomes "512 MB".
    val labels = opts.map { mb -> if (mb >= 1024) "${mb / 1024} GB" else "$mb MB" }
    // A stored size that is not in the options gives indexOf -1, which is raised to 0, so the
    // first option is shown and preselected.
    val valueLabel = labels[opts.indexOf(LiveSettings.bufferMb).coerceAtLeast(0)]
    SelectRow(
        "Puffergröße",
        valueLabel,
        labels,
        opts.indexOf(LiveSettings.bufferMb).coerceAtLeast(0)
    ) { LiveSettings.setBufferMb(ctx, opts[it]) }
    Hint("Ungefähr: 512 MB reichen für 10–20 Minuten in HD. Der Puffer wird beim Schließen des Players gelöscht.")
    // Aufnahmen: Zielordner und Nachlauf.
    val dirs = remember { Recorder.dirs(ctx) }
    // The folder list above is remembered without a key, so it is read once while this section
    // stays composed. Each label is built from its index and folder.
    val dirLabels = dirs.mapIndexed { i, d -> Recorder.dirLabel(ctx, i, d) }
    // A recDir past the end shows the first label, but the preselected index is clamped to the
    // last entry. A negative recDir maps to 0 in both places.
    SelectRow(
        "Speicherort für Aufnahmen",
        dirLabels.getOrElse(LiveSettings.recDir) { dirLabels.first() },
        dirLabels,
        LiveSettings.recDir.coerceIn(0, dirLabels.lastIndex)
    ) { LiveSettings.setRecDir(ctx, it) }
    // Padding choices are in minutes. A stored value outside this list still appears as its own
    // label, for example "7 min", while index 0 is preselected.
    val pads = listOf(0, 2, 3, 5, 10, 15)
    SelectRow(
        "Nachlauf nach Sendungsende",
        "${LiveSettings.recPad} min",
        pads.map { "$it min" },
        pads.indexOf(LiveSettings.recPad).coerceAtLeast(0)
    ) { LiveSettings.setRecPad(ctx, pads[it]) }
    Hint("Aufnehmen: im Player bei einem Sender auf den roten Knopf. Die laufende Sendung wird bis zu ihrem Ende laut TV-Guide aufgenommen, beginnt sie schon im Puffer, auch von ihrem Anfang an. " + "Schaust du währenddessen einen anderen Sender, braucht das eine zweite Verbindung zu deinem Anbieter. Aufnahmen liegen im App-Ordner und werden beim Deinstallieren der App gelöscht.")
    RecordingsList(ctx)
}

/** Liste der Aufnahmen mit Stoppen und Löschen. Lädt neu, wenn sich die Zahl laufender Aufnahmen ändert oder ein Eintrag bearbeitet wurde. */
@Composable
private fun RecordingsList(ctx: Context) {
    var refresh by remember { mutableIntStateOf(0) }
    val active = Recorder.active.size // startet oder endet eine Aufnahme, wird die Liste neu geladen
    // Recorder.list runs again only when refresh or the active count changes.
    val recs = remember(refresh, active) { Recorder.list(ctx) }
    // The count covers all recordings, even though at most 40 rows are drawn below.
    SectionTitle("Aufnahmen (${recs.size})")
    if (recs.isEmpty()) {
        Hint("Noch keine Aufnahmen.")
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (r in recs.take(40)) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(DS.radiusM))
                    .background(Color(0x12FFFFFF))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                    // Laufende Aufnahme: roter Punkt vor dem Titel und rote Schrift.
                    Text(
                        (if (r.running) "● " else "") + r.title,
                        color = if (r.running) Color(0xFFFF6B6B) else Color.White,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        raw = true
                    )
                    Text(
                        listOf(
                            r.channel,
                            dayLabel(r.startMs / 1000) + " " + hhmm(r.startMs / 1000),
                            "${r.bytes / (1024 * 1024)} MB"
                        ).filter { it.isNotBlank() }.joinToString("  ·  "),
                        color = muted, // gedämpft, das sind Metadaten, kein Inhalt
                        fontSize = 13.sp,
                        maxLines = 1,
                        raw = true
                    )
                }
                // Stopping matches the active recording by file. If none matches, nothing is
                // stopped, but the list is still refreshed.
                if (r.running) SmallPill("Stoppen", onClick = {
                    Recorder.active.firstOrNull { it.file == r.file }?.let { Recorder.stop(ctx, it) }
                    refresh++
                })
                SmallPill("Löschen", onClick = { Recorder.delete(ctx, r); refresh++ })
            }
        }
    }
    Hint("Abspielen: Live TV > „Aufnahmen“.")
}
