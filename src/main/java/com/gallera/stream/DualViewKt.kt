/*
 * Plays a second live stream with its own ExoPlayer and draws it either as a picture-in-picture
 * window or as half of a split view. The player is built once, released when the composable
 * leaves, and driven by three effects: one caps video size and bitrate, one opens or reopens the
 * stream when the URL or a retry tick changes, and one sets the volume. The player listener writes
 * back into shared Compose state, so the first error triggers one delayed reconnect and a second
 * error shows an overlay with a hint from secondStreamTip. The last two functions give the
 * modifiers that place the window from DualPrefs or as one screen half.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.delay

/**
 * Zwei-Bild-Ansicht (PiP & Split): ein zweites Stream-Fenster mit eigenem ExoPlayer.
 * Fällt das Zusatzbild aus, zeigt es einen Hinweis statt des Videos.
 */
@Composable
fun SecondStream(
    item: Item,
    split: Boolean,
    audioOn: Boolean,
    modifier: Modifier,
    small: Boolean = false,
) {
    val ctx = LocalContext.current
    // Drives the overlay: set on the second error or when opening fails, cleared at every open and
    // whenever the player reaches STATE_READY.
    var failed by remember { mutableStateOf(false) }
    var tip by remember { mutableStateOf("") }
    // retries allows at most one reconnect per URL; retryTick is a key of the open effect, so
    // bumping it restarts that effect.
    var retries by remember { mutableIntStateOf(0) }
    var retryTick by remember { mutableIntStateOf(0) }
    // Lets the open effect tell a retry on the same URL apart from a channel change.
    var lastUrl by remember { mutableStateOf(item.url) }

    // remember has no keys, so the player and its buffer settings are built once; a later change
    // of small does not rebuild them. Any exception during construction gives null, and every
    // later use checks for null.
    val player = remember {
        runCatching {
            val httpFactory = DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setConnectTimeoutMs(10_000)
                .setReadTimeoutMs(15_000)
            // Im kleinen Fenster kürzer puffern und den Pufferspeicher deckeln.
            val load = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    if (small) 3_000 else 4_000,
                    if (small) 12_000 else 15_000,
                    1_000,
                    2_000,
                )
            // Caps the small window's buffer at 4 * 1024 * 1024 = 4,194,304 bytes, on top of the 3
            // s minimum and 12 s maximum durations.
            if (small) load.setTargetBufferBytes(4 * 1024 * 1024)
            ExoPlayer.Builder(ctx, SoftAudio.factory(ctx))
                .setLoadControl(load.build())
                .setMediaSourceFactory(
                    DefaultMediaSourceFactory(ctx)
                        .setDataSourceFactory(DefaultDataSource.Factory(ctx, httpFactory)),
                )
                .build().apply {
                    // Bei einem Fehler einmal neu verbinden, danach als fehlgeschlagen markieren.
                    addListener(object : Player.Listener {
                        // The tip is replaced on every error, so the overlay shows the latest
                        // cause. Example: a first 503 moves retries from 0 to 1 and retryTick from
                        // 0 to 1, which reruns the open effect; a second error then sets failed.
                        override fun onPlayerError(error: PlaybackException) {
                            tip = secondStreamTip(error)
                            if (retries < 1) {
                                retries += 1
                                retryTick += 1
                            } else {
                                failed = true
                            }
                        }
                        override fun onPlaybackStateChanged(state: Int) {
                            // A stream that recovers late hides the overlay again.
                            if (state == Player.STATE_READY) failed = false
                        }
                    })
                }
        }.getOrNull()
    }
    // With the Unit key, release runs only on dispose, not when parameters change.
    DisposableEffect(Unit) { onDispose { runCatching { player?.release() } } }

    // Auflösung und Bitrate je nach Fenstergröße und Ansicht deckeln.
    LaunchedEffect(split, small, audioOn) {
        runCatching {
            player?.let {
                // Examples: small and audible gives at most 960x540 at 3.5 Mbit/s; small and muted
                // gives 640x360 at 1.2 Mbit/s; split gives 1280x720 and a PiP window that is not
                // small gives 854x480, both without a bitrate cap.
                it.trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                    .setMaxVideoSize(
                        if (small) (if (audioOn) 960 else 640) else (if (split) 1280 else 854),
                        if (small) (if (audioOn) 540 else 360) else (if (split) 720 else 480),
                    )
                    .setMaxVideoBitrate(
                        if (small) (if (audioOn) 3_500_000 else 1_200_000) else Int.MAX_VALUE,
                    )
                    .build()
            }
        }
    }

    // (Neu-)verbinden bei neuem Sender oder Retry; Stalker-Links werden vorher aufgelöst.
    LaunchedEffect(item.url, retryTick) {
        // A retry run on the same URL waits 1.5 s before reconnecting. A first run or a new URL
        // clears the retry count and the tip.
        if (retryTick > 0 && item.url == lastUrl) delay(1_500) else { retries = 0; tip = "" }
        // Updated after the comparison so the next run compares against this URL.
        lastUrl = item.url
        failed = false
        // Any exception while resolving gives a null URL, which marks the window failed.
        val url = runCatching {
            if (StalkerLogic.isItem(item.url)) StalkerApi.resolve(ctx, item.url) else item.url
        }.getOrNull()
        // A failure here sets failed directly without using the reconnect, and on a fresh URL the
        // tip is empty, so only the headline shows.
        if (player == null || url == null || !openStream(player, url, C.TIME_UNSET)) {
            failed = true
        }
    }

    // Ton: stumm oder hörbar je nach audioOn.
    LaunchedEffect(audioOn) {
        // Volume 0 mutes without pausing, so a muted second stream keeps playing.
        runCatching { player?.volume = if (audioOn) 1f else 0f }
    }


    // Split halves get square corners and no border; the PiP window gets 10 dp corners and a 2 dp
    // border in accent2 while its sound is on.
    val shape = RoundedCornerShape(if (split) 0.dp else 10.dp)
    Box(
        modifier
            .clip(shape)
            .background(Color.Black)
            .border(
                if (split) 0.dp else 2.dp,
                if (audioOn) accent2 else Color(0x66FFFFFF),
                shape,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The factory runs once and hands the remembered player, which may be null, to the view.
        AndroidView(
            factory = { c ->
                PlayerView(c).apply {
                    // No controls and no buffering spinner.
                    useController = false
                    setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                    this.player = player
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
        // Kennzeichnung: wessen Ton läuft gerade.
        Row(
            Modifier
                .align(Alignment.TopStart)
                .padding(8.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color(0x99000000))
                .padding(horizontal = 8.dp, vertical = 3.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A note sign before the title marks the window whose sound is on.
            Text(
                (if (audioOn) "♪ " else "") + item.title,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                raw = true,
            )
        }
        // Drawn after the video and the label, so it dims both.
        if (failed) {
            Box(
                Modifier.fillMaxSize().background(Color(0xAA000000)),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("Zusatzbild nicht abspielbar",
                        color = Color.White, fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold)
                    if (tip.isNotEmpty()) {
                        Text(tip, color = Color(0xFFD0D0D6), fontSize = 12.sp,
                            textAlign = TextAlign.Center, maxLines = 4)
                    }
                }
            }
        }
    }
}

/**
 * Turns a playback error into a German hint. The HTTP status comes only from an
 * InvalidResponseCodeException cause, otherwise it is 0 and the two HTTP branches are skipped.
 * Order matters: 404 and 410 match first, so only other codes from 400 to 599, such as 403 or 503,
 * get the connection-limit hint.
 */
fun secondStreamTip(e: PlaybackException): String {
    val code = (e.cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode ?: 0
    return when {
        code == 404 || code == 410 ->
            "Dieser Sender ist beim Anbieter gerade nicht erreichbar. Probiere einen anderen."
        code in 400..599 ->
            "Dein Anbieter erlaubt vermutlich nur eine Verbindung gleichzeitig. " +
            "Frage nach einem Zugang mit mehr Verbindungen."
        e.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
            e.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ->
            "Die Verbindung ist zu langsam oder wurde abgelehnt. Ein Sender in niedrigerer Qualität hilft oft."
        // The range covers every error code numerically between decoder init failure and
        // unsupported format, including the decoding failures between them.
        e.errorCode in PlaybackException.ERROR_CODE_DECODER_INIT_FAILED..
            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ->
            "Dein Gerät schafft zwei Videos gleichzeitig nicht. Wähle für beide Bilder SD-Sender."
        else -> "Probiere einen anderen Sender oder eine niedrigere Qualität."
    }
}

/** Position und Größe des Bild-in-Bild-Fensters aus den DualPrefs. */
fun BoxScope.pipModifier(): Modifier {
    // Corner 0 and any unknown value fall back to BottomEnd.
    val align = when (DualPrefs.corner) {
        1 -> Alignment.BottomStart
        2 -> Alignment.TopEnd
        3 -> Alignment.TopStart
        else -> Alignment.BottomEnd
    }
    // Obere Ecken halten oben Abstand, untere Ecken unten.
    val splitApp = DualPrefs.corner >= 2
    // The width is looked up in DualPrefs.SIZES by DualPrefs.size and the height follows from
    // 16:9, so for example 320 dp wide gives 180 dp tall.
    return Modifier
        .align(align)
        .padding(
            start = 28.dp,
            end = 28.dp,
            bottom = if (splitApp) 0.dp else 140.dp,
            top = if (splitApp) 60.dp else 0.dp,
        )
        .width(DualPrefs.SIZES[DualPrefs.size].dp)
        .aspectRatio(16f / 9f)
}

/** Geteilte Ansicht: eine Bildschirmhälfte ([align] CenterStart das Hauptbild, CenterEnd das zweite). */
fun BoxScope.splitHalf(align: Alignment): Modifier = Modifier.align(align).fillMaxWidth(0.5f).aspectRatio(16f / 9f)
