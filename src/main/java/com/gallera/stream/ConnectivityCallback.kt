/*
 * Reloads the player when a network becomes available, but only if the player is currently in an
 * error state. The work is posted to the given handler, so the player is touched on that handler's
 * thread. The retry counter is reset so the reload starts with a fresh budget.
 */
package com.gallera.stream

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

class ConnectivityCallback(
    private val handler: Handler,
    private val player: ExoPlayer,
    private val retries: MutableIntState,
    private val msg: MutableState<String?>,
    private val cur: MutableState<PlayReq>,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
                    handler.post {
                        if (player.playerError != null) {
                            retries.intValue = 0
                            msg.value = "Verbindung wieder da – lade neu …"
                            // Live requests jump to the default position first, so the reload
                            // resumes at the live edge instead of the stale position.
                            if (cur.value.live) player.seekToDefaultPosition()
                            player.prepare()
                        }
                    }
                }
}
