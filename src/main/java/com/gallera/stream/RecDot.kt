package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

/** Red dot when recording is on, tint-coloured otherwise. */
internal class RecDot(private val recOn: Boolean) : @Composable (Color) -> Unit {
  @Composable
  override fun invoke(tint: Color) {
    // A solid 20 dp circle; while recording the red fill is fixed and ignores the tint passed in.
    Box(
      Modifier.size(20.dp).clip(CircleShape).background(
        if (recOn) androidx.compose.ui.graphics.Color(0xFFFF3B30) else tint,
      ),
    )
  }
}

/**
 * The player's red button: records the show now on channel [ch] (playing from [url]) through the
 * timeshift tap, mounting the tap first when timeshift is off; pressed again it stops.
 */
fun toggleRecording(ctx: Context, player: ExoPlayer, ch: Item, url: String, flash: MutableState<Flash?>) {
    if (Recorder.isRecording(ch.id)) { Recorder.stopFor(ctx, ch.id); flash.value = Flash(null, Lang.tr("Aufnahme beendet")); return }
    val tap = LiveTimeshift.tap?.takeIf { it.url == url && !it.closed } ?: if (LiveTimeshift.start(ctx, player, url)) LiveTimeshift.tap else null
    val rec = tap?.let { Recorder.start(ctx, ch, Epg.current(Xmltv.forChannel(ch.tvgId)), it) }
    flash.value = Flash(null, Lang.tr(if (rec != null) "Aufnahme gestartet"
        else "Zu wenig freier Speicherplatz auf dem Gerät. Bitte Platz schaffen (z. B. unbenutzte Apps löschen) und erneut versuchen."))
}
