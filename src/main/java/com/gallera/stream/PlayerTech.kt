/*
 * Shows a text panel of live technical playback data in the top-left of the enclosing Box. A
 * coroutine tied to the player reads its video and audio formats, decoder frame counters and
 * buffered duration once per second into a list of lines. The composable renders that list, so the
 * panel changes only when the loop stores a new list.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

/**
 * Techniktafel (Formate + Codecs im Player). Ziffern stehen monospace.
 * Die Werte kommen aus den Player-Zaehlern und Formaten; was nicht sicher
 * ist, mit "laut Datei" geschrieben. Aktualisierung jede Sekunde.
 */
@Composable
fun BoxScope.PTechOverlay(player: ExoPlayer) {
    // Shows "…" until the loop stores its first list.
    val lines = remember { mutableStateOf<List<String>>(listOf("…")) }

    // Keyed on player: a new player restarts the loop, and leaving composition cancels it.
    LaunchedEffect(player) {
        // Ends only by cancellation, which arrives at delay.
        while (true) {
            val out = mutableListOf<String>()
            // A null format means no video is selected, so a dash line is written; audio just gets
            // no line.
            player.videoFormat?.let { f ->
                val codec = codecName(f.sampleMimeType).ifBlank { f.sampleMimeType ?: "?" }
                out += "Video: ${codec}  ${f.width}×${f.height}  ${TechText.fps(f.frameRate)} fps"
                // Prefers averageBitrate and falls back to bitrate; Media3 uses -1 for unknown,
                // which the check below skips.
                val kbps = if (f.averageBitrate > 0) f.averageBitrate else f.bitrate
                if (kbps > 0) out += "Video-Rate (laut Datei): ${TechText.kbps(kbps)}"
            } ?: out.add("Video: –")
            player.audioFormat?.let { f ->
                val codec = codecName(f.sampleMimeType).ifBlank { f.sampleMimeType ?: "?" }
                // For example, a sampleRate of 48000 is shown as 48.0 kHz.
                out += "Ton: ${codec}  ${channelLabel(f.channelCount)}  ${f.sampleRate / 1000.0} kHz"
            }
            // Frame-Zaehler aus dem Decoder (gezeigte und verworfene Bilder).
            player.videoDecoderCounters?.let { c ->
                c.ensureUpdated()
                // Read only after ensureUpdated, so the counts written on the playback thread are
                // current.
                out += "Bilder: ${c.renderedOutputBufferCount} gezeigt · ${c.droppedBufferCount} verworfen"
            }
            // The player reports this duration in milliseconds.
            out += "Puffer: ${TechText.secs(player.totalBufferedDuration)}"
            // Stores a new list, which triggers recomposition.
            lines.value = out
            delay(1000)
        }
    }

    // Padding before clip sets the gap to the screen edge; padding after background sets the gap
    // inside the dark panel.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(16.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xB3000000))
            .padding(horizontal = 14.dp, vertical = 10.dp),
    ) {
        lines.value.forEach { line ->
            BasicText(
                text = line,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontFamily = FontFamily.Monospace,
                ),
            )
        }
    }
}
