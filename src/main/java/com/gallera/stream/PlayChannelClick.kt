package com.gallera.stream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

// [SportTab] game onClick: plays the first matching channel, or asks for a correction when none matches
internal class PlayChannelClick(
    private val chs: List<Item>,
    private val ctx: Context,
    private val g: SportData.Game,
    private val onPlay: (Item, List<Item>) -> Unit,
    private val channels: List<Item>,
    private val fixGame: MutableState<SportData.Game?>,
) : () -> Unit {
    override fun invoke() {
        // With no matching channel, nothing plays. A toast shows and the correction opens for this
        // game.
        if (chs.isEmpty()) { Toast.makeText(ctx, Lang.tr("Kein Sender gefunden. Lange drücken zum Korrigieren."), Toast.LENGTH_SHORT).show(); fixGame.value = g }
        else {
            // Plays the first match. The list passed is channels, or chs when channels is empty.
            onPlay(chs.first(), if (channels.isEmpty()) chs else channels)
        }
    }
}
