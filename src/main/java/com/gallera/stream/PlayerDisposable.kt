/*
 * Tears down a playback session when its Compose effect is disposed. The steps run in a set order:
 * clear the global playing and remote-control links, remember the return spot for ordinary titles,
 * save progress, cancel queued handler work, and only then release the player and stop timeshift.
 */
package com.gallera.stream

import android.content.Context
import android.os.Handler
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposable(
    private val player: ExoPlayer,
    private val handler: Handler,
    private val listener: PlayerListener,
    private val cur: MutableState<PlayReq>,
    private val seriesItem: Item?,
    private val context: Context,
    private val epList: List<Episode>,
) : DisposableEffectResult {
        override fun dispose() {
                AppNav.playing = false
                if (RemoteHub.player === player) RemoteHub.player = null  // Fernbedienung verstummt
                // Rückkehr an dieselbe Stelle merken (nur Titel, die weder
                // live noch aus dem Archiv sind).
                if (!cur.value.live && cur.value.archive == null) DetailReturn.set(
                    cur.value.itemId, cur.value.season, cur.value.episode
                )
                // Saving happens before release, while the player can still be passed in a usable
                // state.
                saveProgress(player, seriesItem, context, epList, cur)
                // A null token removes every pending callback and message on this handler, so no
                // queued runnable runs against the released player.
                handler.removeCallbacksAndMessages(null)
                player.removeListener(listener); player.release()
                LiveTimeshift.stop()
            }
}
