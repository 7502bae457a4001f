package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.media3.exoplayer.ExoPlayer

/**
 * The seeker over a live feed served through a [LiveTap]. "Live" is just a
 * position near the edge ([goLive]); seeking back past the buffered span
 * lands on the oldest moment still held.
 *
 * Seekbar times are read from us ([posMs]/[spanMs]), never from the player.
 */
object LiveTimeshift {
    /**
     * Offset in ms of the tap stream's first byte. posMs adds the player's position to it, since
     * each reopened stream starts at position 0.
     */
    private var baseMs = 0L

    var tap: LiveTap? = null
        private set

    /** Bumped whenever a session appears or disappears. Key composition on it. */
    var version by mutableIntStateOf(0)
        private set

    /** A tap is mounted for the current player. */
    val active: Boolean get() = version >= 0 && tap?.closed == false

    /** Whether timeshift (or a recording) applies and the stream can be tapped. */
    fun wanted(url: String, forRecording: Boolean = false): Boolean =
        (LiveSettings.timeshift || forRecording) && TapLogic.tappable(url)

    /**
     * Mount the tap for [url] backed by [player]. If that url is already
     * mounted, just go back to live. Returns whether a tap is being served.
     */
    fun start(c: Context, player: ExoPlayer, url: String): Boolean {
        val prev = tap
        if (prev != null && prev.url == url && !prev.closed) {
            goLive(player)
            return true
        }
        val t = LiveTaps.open(c, url) ?: return false
        // The new tap is mounted before the old one is released. If open fails, we return before
        // this and the previous tap stays in place.
        tap = t
        prev?.release()
        version += 1
        goLive(player)
        return true
    }

    /** Let go of the tap. */
    fun stop() {
        val t = tap ?: return
        // Cleared before release so nothing reaches a tap that is being torn down.
        tap = null
        t.release()
        version += 1
    }

    /** Open the tap stream at byte [start]; drops the tap if that fails. */
    private fun openAt(player: ExoPlayer, t: LiveTap, start: Long): Boolean {
        baseMs = t.index.msAt(start)
        val ok = openStream(player, "tap://${t.id}/$start.ts", 0L)
        // A failed open drops the whole tap, so active turns false and the seekbar span becomes 0.
        if (!ok) stop()
        return ok
    }

    /**
     * To the edge: aim two seconds behind live, but no earlier than the
     * oldest moment held.
     */
    fun goLive(player: ExoPlayer) {
        val t = tap ?: return
        val target = (t.nowMs() - 2_000L).coerceAtLeast(t.oldestMs())
        // With an empty index there is no time-to-byte mapping yet, so the stream opens at the
        // tap's starting byte.
        openAt(player, t, if (t.index.size() == 0) t.start else t.index.byteAt(target))
    }

    /** Milliseconds into the timeshift. */
    fun posMs(player: ExoPlayer): Long =
        baseMs + player.currentPosition.coerceAtLeast(0)

    /** How far behind the edge we are. Zero means live. */
    fun behindMs(player: ExoPlayer): Long =
        tap?.let { (it.nowMs() - posMs(player)).coerceAtLeast(0) } ?: 0

    /** Timeline length the seekbar may show. */
    fun spanMs(): Long = tap?.let { (it.nowMs() - it.oldestMs()).coerceAtLeast(0) } ?: 0

    /**
     * Relative seek. [deltaMs] 0 reopens at the current spot. Targets close
     * to the edge go live instead.
     */
    fun seekBy(player: ExoPlayer, deltaMs: Long) {
        val t = tap ?: return
        val now = t.nowMs()
        val target =
            (posMs(player) + deltaMs).coerceIn(t.oldestMs(), (now - 1_500L).coerceAtLeast(t.oldestMs()))
        // Within 3 s of the edge we go live at 2 s behind instead. For example, a target 2.5 s
        // behind becomes a live reopen.
        if (now - target < 3_000L) {
            goLive(player)
            return
        }
        val wasPlaying = player.playWhenReady
        openAt(player, t, t.index.byteAt(target))
        // A nonzero seek always resumes playback. A zero delta keeps the earlier play or pause
        // state.
        player.playWhenReady = wasPlaying || deltaMs != 0L
    }

    /**
     * The reconnect button: kick a healthy tap's upstream and re-seat the
     * player at the edge; otherwise drop the tap and open the url directly,
     * or just restart the player when there is no tap.
     */
    fun reconnect(player: ExoPlayer) {
        val t = tap
        // Only a tap that is open and has no failure is kicked. Otherwise it is replaced by the
        // plain url.
        if (t != null && !t.closed && t.failure == null) {
            t.kick()
            goLive(player)
            return
        }
        if (t != null) {
            val url = t.url
            stop()
            openStream(player, url, 0L)
        } else {
            player.seekToDefaultPosition()
            player.prepare()
        }
    }
}
