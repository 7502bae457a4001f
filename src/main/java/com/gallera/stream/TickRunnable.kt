/*
 * Runs a repeating tick that saves progress and watches for a stuck buffer. bufSince holds the
 * start of the current buffering stretch and wdTries counts watchdog reloads; both live in Ref
 * holders owned by the caller, so they survive between runs. Non-live titles get at most two
 * watchdog reloads, while live streams have no limit, and reaching READY restores the budget. The
 * caller must post the first run; each run then reposts itself every 5 s.
 */
package com.gallera.stream

import android.content.Context
import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref

class TickRunnable(
    private val player: ExoPlayer,
    private val bufSince: Ref.LongRef,
    private val wdTries: Ref.IntRef,
    private val handler: Handler,
    private val seriesItem: Item?,
    private val context: Context,
    private val epList: List<Episode>,
    private val cur: MutableState<PlayReq>,
    private val pError: MutableState<Boolean>,
    private val msg: MutableState<String?>,
) : Runnable {

    override fun run() {
                    saveProgress(player, seriesItem, context, epList, cur)
                    // Zwischenspeicher-Wächter: hängt die Wiedergabe zu lange
                    // (Live 15 s, sonst 30 s), wird neu geladen.
                    val now = System.currentTimeMillis()
                    if (player.playbackState == Player.STATE_BUFFERING && player.playWhenReady && !pError.value) {
                        // The first buffering tick only starts the clock, and the check is strict:
                        // live buffering first seen at 0 s reloads at the 20 s tick, and a
                        // non-live title at 35 s.
                        if (bufSince.element == 0L) bufSince.element = now
                        else if (now - bufSince.element >
                            (if (cur.value.live) 15_000L else 30_000L) &&
                            (cur.value.live || wdTries.element < 2)
                        ) {
                            wdTries.element++
                            bufSince.element = now
                            msg.value = if (cur.value.live)
                                "Verbindung hängt – neuer Versuch (${wdTries.element})"
                            else "Verbindung hängt – neuer Versuch (${wdTries.element}/2)"
                            // Archive playback keeps the 15 s live limit but reloads with a plain
                            // prepare.
                            if (cur.value.live && cur.value.archive == null)
                                LiveTimeshift.reconnect(player)
                            else player.prepare()
                        }
                    } else {
                        bufSince.element = 0L
                        // Only READY restores the budget; pausing or an error state only clears
                        // the clock.
                        if (player.playbackState == Player.STATE_READY) wdTries.element = 0
                    }
                    handler.postDelayed(this, 5000)
                }
}
