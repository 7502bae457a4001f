/*
 * Handles taps on the player surface with Compose tap detection, reading and writing shared
 * Compose states. Every tap and double tap first stamps the interaction time. A single tap toggles
 * the controls only when Boomer.enabled is off and no panel, channel list or guide is open. A
 * double tap takes a direction from the horizontal third that was hit. Depending on
 * Boomer.enabled, whether the stream is live and whether LiveTimeshift is active, that direction
 * zaps channels, toggles play, step-seeks or skips within the timeshift.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerTapHandler(
    private val player: ExoPlayer,
    private val step: Long,
    private val interactState: MutableLongState,
    private val curState: MutableState<PlayReq>,
    private val curIdx: Int,
    private val zapSrcState: MutableState<List<Item>>,
    private val ctx: Context,
    private val lastChIdState: MutableState<String>,
    private val showChannelsState: MutableState<Boolean>,
    private val showCatsState: MutableState<Boolean>,
    private val showGuideState: MutableState<Boolean>,
    private val controlsState: MutableState<Boolean>,
    private val bannerTickState: MutableIntState,
    private val scrubTargetState: MutableLongState,
    private val scrubStartState: MutableLongState,
    private val scrubStampState: MutableLongState,
    private val lastStepTState: MutableLongState,
    private val panelState: MutableState<Panel>,
    private val miniBarState: MutableState<Boolean>,
    private val miniTickState: MutableIntState,
    private val flashState: MutableState<Flash?>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
          onTap = {
            interactState.longValue = System.currentTimeMillis()
            val modal = panelState.value != Panel.NONE || showChannelsState.value || showGuideState.value
            if (!Boomer.enabled && !modal) controlsState.value = !controlsState.value   // plain interface: toggle controls
          },
          onDoubleTap = { off ->
            interactState.longValue = System.currentTimeMillis()
            val dir = when {
              // On a 1080 px wide view, x below 360 gives -1 and x above 720 gives +1. The middle,
              // including exactly 360 and 720, gives 0.
              off.x < size.width / 3f -> -1
              off.x > size.width / 3f * 2f -> 1
              else -> 0
            }
            if (Boomer.enabled) {
              // ±channel on the left/right thirds; the centre does nothing here.
              if (dir != 0 && curState.value.live) zap(curIdx, zapSrcState, ctx, curState, lastChIdState, showChannelsState, showCatsState, showGuideState, controlsState, bannerTickState, dir)
            } else if (dir == 0) togglePlay(player)               // centre → play/pause
            else if (!curState.value.live) stepSeek(step, player, scrubTargetState, scrubStartState, scrubStampState, lastStepTState, controlsState, panelState, miniBarState, miniTickState, dir)
            else if (LiveTimeshift.active) {                      // timeshifted live → skip
              // dir times step is a signed offset, so with a step of 10000 a left double tap skips
              // back 10 s.
              LiveTimeshift.seekBy(player, dir * step)
              // The seconds label uses integer division, so a step of 15500 shows as +15 s.
              flashState.value = Flash(if (dir < 0) PIcon.Replay else PIcon.Forward, (if (dir < 0) "−" else "+") + (step / 1000) + " s")
            } else zap(curIdx, zapSrcState, ctx, curState, lastChIdState, showChannelsState, showCatsState, showGuideState, controlsState, bannerTickState, dir)
          },
        )
    }
}
