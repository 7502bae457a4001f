/*
 * Turns ExoPlayer events into Compose state and recovery steps for one playback session. Errors go
 * through a ladder: audio fallback for codec failures, delayed reloads with growing back-off,
 * dead-link bookkeeping, a switch to another source, and finally a readable message. State changes
 * drive a stall watchdog that enlarges the learned buffer and changes source for non-live titles,
 * and they reconnect ended live streams. The retry counter is shared with the rest of the screen:
 * errors raise it and reaching READY resets it, so each recovery gets a fresh budget. Track and
 * size changes refresh audio, subtitles and the info badges.
 */
package com.gallera.stream

import android.content.Context
import android.os.Handler
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer

/**
 * Nearly all constructor values are state holders supplied by the caller; the listener writes them
 * and the UI reads them, so counts and flags persist outside this object.
 */
class PlayerListener(
    private val handler: Handler,
    private val context: Context,
    private val pError: MutableState<Boolean>,
    private val player: ExoPlayer,
    private val audioFallbacks: MutableIntState,
    private val cur: MutableState<PlayReq>,
    private val notice: MutableState<String?>,
    private val retries: MutableIntState,
    private val msg: MutableState<String?>,
    private val triedUrls: HashSet<String>,
    private val epList: List<Episode>,
    private val liveAlts: State<List<Variant>>,
    private val stalls: MutableState<List<Long>>,
    private val boomerFail: MutableState<Boolean>,
    private val pState: MutableIntState,
    private val buffering: MutableState<Boolean>,
    private val endGuard: MutableState<String>,
    private val readyOnce: MutableState<Boolean>,
    private val lastSeekT: MutableLongState,
    private val liveEnds: MutableIntState,
    private val onEnded: State<() -> Unit>,
    private val playing: MutableState<Boolean>,
    private val pWhenReady: MutableState<Boolean>,
    private val tracksVer: MutableIntState,
    private val panel: MutableState<Panel>,
    private val audioFixTries: MutableIntState,
    private val manualTracks: MutableState<Boolean>,
    private val infoFor: MutableState<String>,
    private val info: MutableState<String>,
    private val badges: MutableState<List<String>>,
) : Player.Listener {
                
                /**
                 * The error flag is set first and is only cleared again by a later BUFFERING or
                 * READY in onPlaybackStateChanged, or by a successful source switch below.
                 */
                override fun onPlayerError(e: PlaybackException) {
                    pError.value = true
                    // Only a code above zero is appended to the diagnostic text.
                    val httpCode = httpStatusOf(e)
                    Diag.report(
                        "Wiedergabe: " + e.errorCodeName +
                            (if (httpCode > 0) " (HTTP $httpCode)" else "")
                    )
                    // These four decoder errors count as format problems: they may trigger the
                    // audio fallback, never get a plain reload, and are passed to source switching
                    // as non-transient.
                    val fmtErr = e.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ||
                        e.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES ||
                        e.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ||
                        e.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED
                    // 1) Codec-Fehler → erst den anderen Ton versuchen.
                    if (fmtErr && audioFallback(
                            player, context, audioFallbacks,
                            cur, pError, notice
                        )
                    ) return

                    // Archive playback of a live channel counts as a single title here, so it gets
                    // 3 retries and a plain prepare instead of up to 50 live reconnects.
                    val isLive = cur.value.live && cur.value.archive == null
                    // 2) Kurz warten & neu laden (einzeln: 3, Live: 50).
                    val retryLimit = if (isLive) 50 else 3
                    // Permanent HTTP failures and format errors skip retrying entirely and go
                    // straight to dead-link handling.
                    if (retries.intValue < retryLimit && !isPermanentHttp(httpCode) && !fmtErr) {
                        // The increment comes before the message and the delay, so the first retry
                        // shows 1 and waits 1.5 s.
                        retries.intValue++
                        msg.value = if (isLive)
                            "Verbindung unterbrochen – neuer Versuch (${retries.intValue})"
                        else "Verbindung unterbrochen – neuer Versuch (${retries.intValue}/3)"
                        val seekLive = isLive
                        // Back-off is 1.5 s times the retry count, capped at 15 s: retries 1, 2
                        // and 3 wait 1.5, 3 and 4.5 s, and live retries from 10 on wait 15 s each.
                        handler.postDelayed({
                            if (seekLive) LiveTimeshift.reconnect(player) else player.prepare()
                        }, minOf(1500L * retries.intValue, 15000L))
                        // Returning here keeps the error from counting as a dead link while
                        // retries remain.
                        return
                    }
                    // Adresse als toten Link vermerken, sofern der Fehler dafür zählt.
                    if (cur.value.archive == null &&
                        DeadLinkLogic.counts(httpCode, fmtErr, DeviceCaps.online(context))
                    ) DeadLinks.fail(
                        context, cur.value.url, DeadLinkLogic.permanent(httpCode)
                    )
                    // 3) Vor dem Aufgeben eine andere Quelle probieren.
                    if (switchSource(
                            triedUrls, context, player, cur, epList, liveAlts, stalls, notice,
                            if (fmtErr) "Format nicht abspielbar" else "Quelle gestört",
                            !fmtErr
                        )
                    ) { pError.value = false; msg.value = null; return }
                    // 4) Archiv-Sendung ist nicht abrufbar.
                    val ziel = cur.value.archive
                    // Archive requests get here only after the source switch failed; they get
                    // their own message and skip the generic error text and the Boomer flag.
                    if (ziel != null) {
                        msg.value = "Diese Sendung ist im Archiv des Anbieters nicht abrufbar.  Zurück = Live-Sender."
                        return
                    }
                    // 5) Keine Hilfe mehr da — jetzt die verständliche Meldung.
                    msg.value = Lang.tr(playbackErrorText(
                        e.errorCode, httpCode, cur.value.live,
                        TlsFallback.isHostMismatch(e)
                    )) + "  " + Lang.tr("Zurück mit der Zurück-Taste.")
                    // Boomer-Modus: Fehlschlag vormerken.
                    if (Boomer.enabled) boomerFail.value = true
                }
                
                /**
                 * Mirrors the state for the UI, then handles in order: recovery bookkeeping on
                 * READY, the stall watchdog on BUFFERING, and a live reconnect or the end callback
                 * on ENDED.
                 */
                override fun onPlaybackStateChanged(state: Int) {
                    pState.intValue = state
                    // Both BUFFERING and READY mean the player is working again, so the error flag
                    // is dropped before anything else.
                    if (state == Player.STATE_BUFFERING || state == Player.STATE_READY) pError.value = false
                    buffering.value = state == Player.STATE_BUFFERING
                    if (state == Player.STATE_READY) {
                        msg.value = null; retries.intValue = 0   // Erholter bekommt frische Runden
                        // Next, the end guard is cleared only when more than 3 s remain: for a 60
                        // 000 ms title, READY at 56 000 ms clears it, while at 58 000 ms it stays
                        // set.
                        boomerFail.value = false                  // erholt – das letzte Aussetzen zählt nicht mehr
                        // Nicht am Ende: Die End-Sperre wird wieder freigegeben.
                        if (player.duration > 0 && player.currentPosition < player.duration - 3000) endGuard.value = ""
                        // Erst nach dem ersten Bereit-Zustand gilt die
                        // Quelle als tragfähig.
                        if (!readyOnce.value) { readyOnce.value = true; DeadLinks.ok(context, cur.value.url) }
                    }
                    // Ruckel-Watchdog: zu viele Zwischenspeicher-Ereignisse
                    // (außerhalb eines Vorspringens) – erst den Puffer
                    // stärken (greift beim nächsten Start), dann Quelle.
                    if (state == Player.STATE_BUFFERING && readyOnce.value && player.playWhenReady
                        && System.currentTimeMillis() - lastSeekT.longValue > 4000
                    ) {
                        // The time is read once, so adding the stall and the tooMany check judge
                        // the same instant.
                        val now = System.currentTimeMillis()
                        stalls.value = StallLogic.add(stalls.value, now)
                        if (StallLogic.tooMany(stalls.value, now)) {
                            // The learned buffer is compared before and after, so the notice
                            // appears only when learnBuffer actually changed it.
                            val vorher = AppSettings.bufferLearned
                            AppSettings.learnBuffer(context)
                            if (AppSettings.bufferLearned != vorher)
                                notice.value = "Ruckelt – Puffer wird beim nächsten Start größer"
                            // Live-Sender wechseln die Quelle nicht; dort
                            // wird nur die Ruckel-Liste geleert.
                            if (!cur.value.live) {
                                // Unlike the error path, the return value is ignored here; the
                                // stall list is passed along with the other state.
                                switchSource(triedUrls, context, player, cur, epList, liveAlts, stalls, notice, "Ruckelt")
                            } else stalls.value = emptyList()
                        }
                    }
                    // Live-Stream zu Ende: bis zu 30-mal neu verbinden,
                    // danach gilt er als beendet.
                    if (state == Player.STATE_ENDED && cur.value.live && cur.value.archive == null
                        && liveEnds.intValue < 30
                    ) {
                        // liveEnds is never reset in this listener, so the 30 reconnects are one
                        // budget; the 31st end falls through to onEnded.
                        liveEnds.intValue++
                        msg.value = "Stream beendet – verbinde neu …"
                        // The reconnect is posted with an 800 ms delay rather than run inside the
                        // callback.
                        handler.postDelayed({ LiveTimeshift.reconnect(player) }, 800)
                        // Returning keeps onEnded from firing while a reconnect is pending.
                        return
                    }
                    // Reached for ended single titles and archive items, and for live streams once
                    // the reconnect budget is spent.
                    if (state == Player.STATE_ENDED) onEnded.value()
                }
                
                // Ruckel-Watchdog: wer vorspringt, verursacht den
                // Zwischenspeicherblock selbst.
                override fun onPositionDiscontinuity(
                    oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo,
                    reason: Int
                ) {
                    // Both user seeks and seek adjustments stamp lastSeekT; the watchdog ignores
                    // buffering for 4 s after that stamp.
                    if (reason == Player.DISCONTINUITY_REASON_SEEK ||
                        reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT
                    ) lastSeekT.longValue = System.currentTimeMillis()
                }
                
                /**
                 * playing and pWhenReady are plain mirrors of the player for the UI.
                 */
                override fun onIsPlayingChanged(isPlaying: Boolean) { playing.value = isPlaying }
                
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    pWhenReady.value = playWhenReady
                }
                
                override fun onTracksChanged(tracks: Tracks) {
                    // The counter is bumped on every change, so readers keyed on it notice each
                    // new track set.
                    tracksVer.intValue++
                    // Tonspur sicherstellen.
                    ensureAudio(context, player, cur, panel, audioFixTries, notice)
                    // Untertitel automatisch wählen.
                    autoSubs(player, manualTracks, cur)
                    // When videoFormat is null, the info stays as it was until a size is reported.
                    val v = player.videoFormat
                    if (v != null) showInfo(
                        player, context, cur, infoFor, info, badges, v.width, v.height
                    )
                }
                
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    // Info is refreshed from the reported dimensions; a missing format gives a
                    // frame rate of 0 after rounding.
                    showInfo(
                        player, context, cur, infoFor, info, badges,
                        videoSize.width, videoSize.height
                    )
                    // A live channel's measured size and frame rate become its quality tag in the Live TV list.
                    if (cur.value.live && cur.value.archive == null && videoSize.height > 0) LiveQuality.put(context, cur.value.itemId,
                        qualityName(videoSize.height), Math.round(player.videoFormat?.frameRate ?: 0f))
                }
            }
