/*
 * Turns key-down events on the player screen into playback, seeking, channel-switching and panel
 * actions, returning true when a key is consumed and false to let it reach focused components. The
 * instance is the key callback itself: it reads and writes the screen's Compose state through
 * delegated properties and hands the same state holders to helper functions such as zap, stepSeek
 * and playEpisode. Each event passes through a fixed order of filters: key-up is dropped, held
 * arrows go to accelerated seeking, Boomer mode captures everything in live without an archive,
 * then media keys, then digits and D-pad keys that depend on live versus VOD and on whether any
 * overlay is open. Plain constructor values such as curIdx, epIdx, hasNext and archNext are fixed
 * for the instance, so they only reflect newer values in a handler built with them.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.media3.exoplayer.ExoPlayer

/**
 * Episode branches index epList[epIdx + 1] and epList[epIdx - 1], so the caller must pass hasNext
 * and hasPrev only when those indices exist, or the list access throws.
 */
internal class PlayerKeyHandler(
    private val player: ExoPlayer,
    private val step: Long,
    private val curItem: Item?,
    private val archNext: EpgEntry?,
    private val archPrev: EpgEntry?,
    private val hasNext: Boolean,
    private val epList: List<Episode>,
    private val epIdx: Int,
    private val hasPrev: Boolean,
    private val curState: MutableState<PlayReq>,
    private val controlsState: MutableState<Boolean>,
    private val panelState: MutableState<Panel>,
    private val showChannelsState: MutableState<Boolean>,
    private val showGuideState: MutableState<Boolean>,
    private val lastRepeatTState: MutableLongState,
    private val holdStartTState: MutableLongState,
    private val turboState: MutableIntState,
    private val lastStepTState: MutableLongState,
    private val scrubTargetState: MutableLongState,
    private val scrubStartState: MutableLongState,
    private val scrubStampState: MutableLongState,
    private val miniBarState: MutableState<Boolean>,
    private val miniTickState: MutableIntState,
    private val curIdx: Int,
    private val zapSrcState: MutableState<List<Item>>,
    private val ctx: Context,
    private val lastChIdState: MutableState<String>,
    private val showCatsState: MutableState<Boolean>,
    private val bannerTickState: MutableIntState,
    private val flashState: MutableState<Flash?>,
    private val panelParentState: MutableState<Panel>,
    private val seriesItem: Item?,
    private val msgState: MutableState<String?>,
    private val bufferingState: MutableState<Boolean>,
    private val digitBufState: MutableState<String>,
    private val focusedChState: MutableState<Item?>,
    private val playCatState: MutableState<String>,
    private val chanCatState: MutableState<String>,
    private val activeSegState: State<Seg?>,
    private val showNextCardState: State<Boolean>,
    private val segVisibleState: MutableState<Boolean>,
    private val rootFocus: FocusRequester,
    private val posState: MutableLongState,
    private val focusSeekState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    // Делегаты к состояниям экрана плеера
    private val cur by curState
    // A var delegate assigns straight into its MutableState, so a line like controls = true
    // changes the screen. Every delegate reads its state's current value on each access, so each
    // key press sees fresh values.
    private var controls by controlsState
    private val panel by panelState
    private val showChannels by showChannelsState
    private var showGuide by showGuideState
    private var digitBuf by digitBufState
    private var scrubTarget by scrubTargetState
    private val lastStepT by lastStepTState
    private var pos by posState
    private var turbo by turboState
    private var focusSeek by focusSeekState
    private val segVisible by segVisibleState
    // showNextCard and activeSeg are read-only State values that the handler consults but never
    // sets.
    private val showNextCard by showNextCardState
    private val activeSeg by activeSegState

    // Only KeyDown is processed; a false return leaves the event for other handlers.
    override fun invoke(event: KeyEvent): Boolean {
        val ke = event.nativeKeyEvent
        if (event.type != KeyEventType.KeyDown) return false
        val k = event.key

            // Repeat (удержание): ←/→ — ускоренная перемотка; остальные повторы не обрабатываются
            if (ke.repeatCount > 0) {
                // Hold-to-seek runs only in VOD with no controls, panel, channel list or guide
                // showing; repeatSeek gets +1 for right and -1 for left on every repeat event.
                if ((k == Key.DirectionLeft || k == Key.DirectionRight) &&
                    !cur.live && !controls && panel == Panel.NONE && !showChannels && !showGuide)
                    repeatSeek(step, player, lastRepeatTState, holdStartTState, turboState,
                        lastStepTState, scrubTargetState, scrubStartState, scrubStampState,
                        controlsState, panelState, miniBarState, miniTickState,
                        if (k == Key.DirectionRight) 1 else -1)
                // Held left or right is always consumed, even when no seek ran, for example in
                // live. Any other repeat returns false, so holding OK or a digit never re-triggers
                // the single-press branches below.
                return k == Key.DirectionLeft || k == Key.DirectionRight
            }

            // Режим Boomer: в LIVE без архива ←/⏮ и →/⏭ листают каналы, остальные клавиши поглощаются.
            if (Boomer.enabled && cur.live && cur.archive == null) {
                // Only the arrow and media previous/next keys act here, stepping the channel by -1
                // or +1 through zap.
                when (k) {
                    Key.DirectionLeft, Key.MediaPrevious ->
                        zap(curIdx, zapSrcState, ctx, curState, lastChIdState, showChannelsState, showCatsState,
                            showGuideState, controlsState, bannerTickState, -1)
                    Key.DirectionRight, Key.MediaNext ->
                        zap(curIdx, zapSrcState, ctx, curState, lastChIdState, showChannelsState, showCatsState,
                            showGuideState, controlsState, bannerTickState, +1)
                }
                // Every other key, Back and Menu included, is swallowed without action in this
                // mode.
                return true
            }

            // Branches are checked top to bottom, so the first match wins. Play/pause and media
            // keys are handled before the overlay check further down, so they work even while
            // panels are open.
            val ret = when {
                k == Key.MediaPlayPause || k == Key.Spacebar -> { togglePlay(player); true }   // Space = play/pause везде
                k == Key.MediaPlay  -> { player.play();  true }
                k == Key.MediaPause -> { player.pause(); true }
                // In VOD, fast-forward and rewind step by step through stepSeek. In live these two
                // tests fail and fall through to the timeshift branches.
                k == Key.MediaFastForward && !cur.live -> { stepSeek(step, player, scrubTargetState, scrubStartState,
                    scrubStampState, lastStepTState, controlsState, panelState, miniBarState, miniTickState, +1); true }
                k == Key.MediaRewind && !cur.live -> { stepSeek(step, player, scrubTargetState, scrubStartState,
                    scrubStampState, lastStepTState, controlsState, panelState, miniBarState, miniTickState, -1); true }
                // LIVE-таймшифт: ⏪/⏩ перематывают буфер живого на ±step
                k == Key.MediaRewind && cur.live && LiveTimeshift.active -> {
                    // step is in milliseconds, as the flash text shows: with step = 10000 the
                    // flash reads "−10 s". Without active timeshift, live rewind and fast-forward
                    // match nothing here and return false.
                    LiveTimeshift.seekBy(player, -step)
                    flashState.value = Flash(PIcon.Replay, "−${step / 1000} s"); true
                }
                k == Key.MediaFastForward && cur.live && LiveTimeshift.active -> {
                    LiveTimeshift.seekBy(player, +step)
                    flashState.value = Flash(PIcon.Forward, "+${step / 1000} s"); true
                }
                // The live check comes before the archive and series branches, so in live
                // without an archive Next/Previous always switch channels.
                k == Key.MediaNext && cur.live && cur.archive == null -> {
                    // This branch is reached before the series branches, so a live stream can
                    // never trigger episode switching.
                    zap(curIdx, zapSrcState, ctx, curState, lastChIdState, showChannelsState, showCatsState,
                        showGuideState, controlsState, bannerTickState, +1); true
                }
                k == Key.MediaPrevious && cur.live && cur.archive == null -> {
                    zap(curIdx, zapSrcState, ctx, curState, lastChIdState, showChannelsState, showCatsState,
                        showGuideState, controlsState, bannerTickState, -1); true
                }
                // Внутри архива: ⏭/⏮ — соседняя передача того же канала; ⏭ без следующей — возврат в эфир.
                k == Key.MediaNext && cur.archive != null -> {
                    // Next needs both the current item and a following programme; if either is
                    // missing, playback returns to the live stream instead.
                    val ci = curItem; val e = archNext
                    if (ci != null && e != null) { playArchive(flashState, curState, lastChIdState, scrubTargetState,
                        showGuideState, showChannelsState, showCatsState, panelState, panelParentState, controlsState, ci, e) }
                    else { backToLive(curItem, zapSrcState, ctx, curState, lastChIdState, showChannelsState,
                        showCatsState, showGuideState, controlsState, bannerTickState, flashState) }
                    true
                }
                k == Key.MediaPrevious && cur.archive != null -> {
                    val ci = curItem; val e = archPrev
                    // Previous with no earlier programme does nothing but still consumes the key.
                    if (ci != null && e != null) { playArchive(flashState, curState, lastChIdState, scrubTargetState,
                        showGuideState, showChannelsState, showCatsState, panelState, panelParentState, controlsState, ci, e) }
                    true
                }
                // Сериалы: ⏭/⏮ = следующая/предыдущая серия.
                k == Key.MediaNext && !cur.live && hasNext -> {
                    // These branches are reached only in VOD with no archive entry, because the
                    // archive cases above catch the rest.
                    playEpisode(seriesItem, ctx, player, epList, curState, scrubTargetState, msgState, bufferingState, miniBarState, miniTickState, epList[epIdx + 1]); true
                }
                k == Key.MediaPrevious && !cur.live && hasPrev -> {
                    playEpisode(seriesItem, ctx, player, epList, curState, scrubTargetState, msgState, bufferingState, miniBarState, miniTickState, epList[epIdx - 1]); true
                }
                else -> when {
                    // Live: цифры набирают номер канала (до 4 знаков); одиночный 0 = последний канал
                    cur.live && panel == Panel.NONE && !showChannels && !showGuide && digitOf(k) >= 0 -> {
                        // The live digit entry ignores whether controls are showing; only a panel,
                        // the channel list or the guide blocks it.
                        val d = digitOf(k)
                        // A 0 starts the last-channel jump only as the first digit; after other
                        // digits it is appended like any digit.
                        if (digitBuf.isEmpty() && d == 0) {
                            lastChannel(zapSrcState, lastChIdState, ctx, curState,
                                showChannelsState, showCatsState, showGuideState, controlsState, bannerTickState)
                        } else if (digitBuf.length < 4) {
                            // Appending an Int to the String gives its decimal form: pressing 1
                            // then 2 builds "12". A fifth digit is dropped, and the number is
                            // applied only on OK/Enter.
                            digitBuf += d
                        }
                        true
                    }
                    // VOD: цифры 0–9 = прыжок на 0–90 %
                    !cur.live && !controls && panel == Panel.NONE && !showChannels && !showGuide && digitOf(k) >= 0 && player.duration > 0 -> {
                        val d = digitOf(k)
                        // Integer arithmetic: with a duration of 3,600,000 ms and digit 3, the
                        // seek goes to 1,080,000 ms, which is 30 %. Digit 0 seeks to the start.
                        player.seekTo(player.duration * d / 10)
                        flashState.value = Flash(null, "${d * 10} %")
                        ping(miniBarState, miniTickState); true
                    }
                    // Live: OK/Enter применяет введённый номер канала
                    cur.live && digitBuf.isNotEmpty() && (k == Key.DirectionCenter || k == Key.Enter) -> {
                        // This test comes before the overlay check, so OK/Enter commits a typed
                        // number even while a panel is open.
                        commitDigits(digitBufState, zapSrcState, ctx, curState, lastChIdState,
                            showChannelsState, showCatsState, showGuideState, controlsState,
                            bannerTickState, flashState); true
                    }
                    // With any overlay or the controls visible, the remaining keys return false,
                    // so those components receive their own navigation.
                    controls || panel != Panel.NONE || showChannels || showGuide -> false
                    // ←: в live — список каналов, в VOD — шаг назад
                    k == Key.DirectionLeft -> { if (cur.live) openChannels(curItem, focusedChState, showCatsState, playCatState, chanCatState, showChannelsState) else stepSeek(step, player, scrubTargetState, scrubStartState, scrubStampState, lastStepTState, controlsState, panelState, miniBarState, miniTickState, -1); true }
                    // →: в live — программа передач, в VOD — шаг вперёд
                    k == Key.DirectionRight -> { if (cur.live) { controls = false; showGuide = true } else stepSeek(step, player, scrubTargetState, scrubStartState, scrubStampState, lastStepTState, controlsState, panelState, miniBarState, miniTickState, +1); true }
                    // OK/Enter priority: next-episode card, then a visible segment skip, then live
                    // controls, then scrub commit, then play/pause.
                    k == Key.DirectionCenter || k == Key.Enter -> {
                        val seg = activeSeg
                        when {
                            // Карточка следующей серии → сразу следующая серия
                            showNextCard -> {
                                // The next-episode card is shown by outside state, and this index
                                // assumes a next episode exists.
                                playEpisode(seriesItem, ctx, player, epList, curState, scrubTargetState, msgState, bufferingState, miniBarState, miniTickState, epList[epIdx + 1])
                            }
                            // Видимый сегмент на таймлайне → пропустить его
                            seg != null && segVisible -> {
                                // skipSeg receives the whole episode context, so a skipped segment
                                // can also lead into the next episode.
                                skipSeg(hasNext, epList, epIdx, player, segVisibleState, controlsState, seriesItem, ctx, curState, scrubTargetState, msgState, bufferingState, miniBarState, miniTickState, rootFocus, seg)
                            }
                            // Live: OK показывает панель управления
                            cur.live -> { controls = true }
                            // Идёт scrub: встать на цель и продолжить воспроизведение
                            scrubTarget >= 0L -> {
                                // A scrubTarget of -1 means no scrub is pending. Committing seeks
                                // to the target, syncs pos, clears the target and resets turbo
                                // before resuming.
                                val t = scrubTarget
                                player.seekTo(t); pos = t; scrubTarget = -1L; turbo = 0
                                player.play()
                            }
                            // Центр/Enter = play↔pause (не раньше 1.5 с после шага перемотки); при паузе открывается панель управления
                            else -> {
                                // Example: a step at 10,000 ms and OK at 11,000 ms gives 1,000 ms,
                                // under the 1,500 ms limit, so OK only resumes playback instead of
                                // toggling.
                                val held = System.currentTimeMillis() - lastStepT >= 1500L
                                if (held) {
                                    val playing = player.isPlaying
                                    togglePlay(player)
                                    flashState.value = Flash(if (playing) PIcon.Pause else PIcon.Play, null)
                                    // The flash icon comes from the state before toggling. Pausing
                                    // also opens the controls with focus away from the timeline.
                                    if (playing) { focusSeek = false; controls = true }
                                }
                                // Сразу после шага перемотки OK только возобновляет воспроизведение
                                else if (!player.isPlaying) player.play()
                            }
                        }
                        // OK/Enter is always consumed once it reaches this branch, even when
                        // nothing visible changed.
                        true
                    }
                    // ↑: в live — предыдущий канал, в VOD — панель с фокусом на таймлайне
                    k == Key.DirectionUp -> if (cur.live) { zap(curIdx, zapSrcState, ctx, curState, lastChIdState, showChannelsState, showCatsState, showGuideState, controlsState, bannerTickState, -1); true }
                        else { focusSeek = true; controls = true; true }
                    // ↓: в live — следующий канал, в VOD — панель управления
                    k == Key.DirectionDown -> if (cur.live) { zap(curIdx, zapSrcState, ctx, curState, lastChIdState, showChannelsState, showCatsState, showGuideState, controlsState, bannerTickState, +1); true }
                        else { focusSeek = false; controls = true; true }
                    // MENU = панель управления
                    k == Key.Menu -> { focusSeek = false; controls = true; true }
                    else -> false
                }
            }
        // ret is false only for keys that no branch handled, or when an overlay is open and the
        // key reached the overlay check.
        return ret
    }
}
