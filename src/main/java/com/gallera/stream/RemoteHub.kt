package com.gallera.stream

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.C
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Loads what a phone sent to a PhoneImport server as the active playlist: an Xtream login as its
 * get.php address, a link or a saved upload (file://) as it is. Invalid input is dropped.
 */
/** The playlist address a phone sent: its M3U link, or the Xtream URL built from its login; null if invalid. */
fun PhoneInput.playlistUrl(): String? =
    if (isXtream) PlaylistLogic.xtreamUrl(host, user, pass) else PlaylistLogic.normalizeUrl(url)

fun PhoneInput.load(c: Context) {
    val u = playlistUrl() ?: return
    CoroutineScope(Dispatchers.IO).launch { PlaylistStore.load(c.applicationContext, u, userInitiated = true) }
}

// Phone remote: runs the PhoneImport server and answers its API calls (playback control and state,
// catalog queries) against app state. Player access and state changes are posted to the main thread.
object RemoteHub {
    /**
     * These are set on one thread and read from request threads as well as main, hence volatile.
     */
    @Volatile var player: Player? = null
    @Volatile var nowTitle: String = ""
    @Volatile var nowLive: Boolean = false
    @Volatile private var appCtx: Context? = null
    private val main = Handler(Looper.getMainLooper())
    var server: PhoneImport? = null; private set
    var active by mutableStateOf(false); private set

    // Cap on search and resume results, so one request can't ship the whole playlist.
    private const val LIMIT = 60
    // Cap on channel lists (favourites, user lists, a group's channels).
    private const val CHANNEL_LIMIT = 800
    // Список эпизодов сериала режем до разумного потолка.
    private const val EPISODE_LIMIT = 5000

    class Play(val id: String, val season: Int, val ep: Int)
    /**
     * Set from a request thread. The observing screen reacts to the new value.
     */
    var playReq by mutableStateOf<Play?>(null)
    // Remote "stop" bumps this tick; the screen that observes it closes the player.
    var closeTick by mutableIntStateOf(0); private set

    /**
     * What the player is to show for a remote's [p]: the title as it is, a series at the asked
     * episode (loaded first when only a stub is known) in the remembered variant, each from its
     * saved position. Null when the title or episode is gone.
     */
    suspend fun reqFor(c: Context, p: Play): PlayReq? {
        val item = PlaylistStore.channels.find { it.id == p.id } ?: return null
        val pos = WatchStore.entries.firstOrNull { it.itemId == item.id && it.season == p.season && it.ep == p.ep }?.pos ?: 0L
        if (item.kind != Kind.SERIES) return PlayReq(item.title, item.url, item.id, item.kind == Kind.LIVE, if (item.kind == Kind.LIVE) 0L else pos)
        val full = LazySeries.full(item).let { s -> if (LazySeries.isStub(s)) LazySeries.load(c, s) ?: s else s }
        val ep = full.episodes.firstOrNull { it.season == p.season && it.num == p.ep } ?: full.episodes.firstOrNull() ?: return null
        val pf = VariantPref.get(c, full.id)
        val v = pickVariant(ep, pf.first, pf.second, pf.third, PlaybackPrefs.cap(c))
        return PlayReq("${full.title} S${ep.season}E${ep.num}", v.url, full.id, false, pos, season = ep.season, episode = ep.num)
    }

    /** Starts the remote server, or returns the running one; null if it fails to start. */
    fun start(ctx: Context): PhoneImport? {
        appCtx = ctx.applicationContext
        server?.let { if (active) return it }   // already running: keep the live session
        val c = ctx.applicationContext
        // A link, login or uploaded file sent from the phone loads as the active playlist; an EPG
        // address becomes the custom guide source.
        val s = PhoneImport { it.load(c) }
        s.uploadDir = ImportFiles.tmpDir(c)
        s.saveUpload = { name, file -> ImportFiles.save(c, name, file) }
        s.onEpg = { Xmltv.setCustom(c, it) }
        // A list sent from the phone is applied on the main thread.
        s.onList = { name, bytes -> main.post { appCtx?.let { ListImportApply.run(it, name, bytes) } } }
        // Any request but the "state" poll hides RemoteUi; a failing request answers null.
        s.api = { name, q -> if (name != "state") main.post { RemoteUi.show = false }; kotlin.runCatching { handle(name, q) }.getOrNull() }
        // On failure the previous server field and active flag stay as they were.
        if (!s.start()) return null
        server = s; active = true
        return s
    }

    // Stops the server and forgets it.
    fun stop() { server?.stop(); server = null; active = false }

    // Runs the block on the main thread (inline when already there) and hands back its result.
    // The wait is bounded to 2 s; on timeout or failure the default is returned.
    private fun <T> onMain(default: T, block: () -> T): T {
        // Already on main: run inline, because posting and then waiting here would block main on
        // its own queue until the timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) return block()
        var result = default
        val latch = java.util.concurrent.CountDownLatch(1)
        // Catching everything makes sure the latch is always released, so a throwing block ends
        // the wait early with the default.
        main.post { try { result = block() } catch (_: Throwable) { } finally { latch.countDown() } }
        // After a timeout the posted block still runs later on main, but its result is dropped and
        // the default is returned.
        latch.await(2, java.util.concurrent.TimeUnit.SECONDS)
        return result
    }

    private fun itemJson(it: Item) = RemoteLogic.item(it.id, it.title, it.year, qualityOf(it), it.group)

    private fun liveJson(it: Item): String {
        val now = Epg.current(Xmltv.forChannel(it.tvgId))
        return RemoteLogic.live(itemJson(it), Library.isFav(it.id), now?.title, now?.start ?: 0, now?.end ?: 0)
    }

    private fun handle(name: String, q: Map<String, String>): String? {
        // The channel list is read once, so the whole request works on that one snapshot.
        val channels = PlaylistStore.channels
        fun byId(id: String?) = channels.find { it.id == id }
        return when (name) {
            "state" -> onMain(RemoteLogic.state(false, "", false, 0, 0, false)) {
                val p = player ?: return@onMain RemoteLogic.state(false, "", false, 0, 0, false)
                // Unknown or non-positive duration, such as on a live stream, is reported as 0.
                val d = p.duration.let { if (it == C.TIME_UNSET || it <= 0) 0L else it }
                // Milliseconds are truncated to whole seconds, so 90500 ms is reported as 90.
                RemoteLogic.state(true, nowTitle, p.playWhenReady, p.currentPosition / 1000, d / 1000, nowLive)
            }
            // Playback control on the TV's own player.
            "ctl" -> {
                val v = q["v"] ?: ""
                when (q["c"] ?: "") {
                    // One step of the TV's media volume, up or down.
                    "vol" -> { val a = appCtx?.getSystemService(Context.AUDIO_SERVICE) as? android.media.AudioManager
                        // A missing or non-numeric v counts as 1 and raises the volume. Only a
                        // negative value lowers it.
                        a?.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC, if ((v.toIntOrNull() ?: 1) < 0) android.media.AudioManager.ADJUST_LOWER else android.media.AudioManager.ADJUST_RAISE, android.media.AudioManager.FLAG_SHOW_UI); """{"ok":true}""" }
                    "pause" -> if (onMain(false) { player?.let { it.playWhenReady = !it.playWhenReady; true } == true }) """{"ok":true}""" else """{"idle":true}"""
                    // The step is clamped by RemoteLogic; the target stays within 0..duration.
                    "skip" -> if (onMain(false) { player?.let { val p = it; val t = (p.currentPosition + RemoteLogic.clampSkip(v.toIntOrNull() ?: 0) * 1000L).coerceAtLeast(0); val d = p.duration; p.seekTo(if (d != C.TIME_UNSET && d > 0) t.coerceAtMost(d) else t); true } == true }) """{"ok":true}""" else """{"idle":true}"""
                    // Close-player: bump a tick the host screen observes so it closes the player.
                    "stop" -> if (player == null) """{"idle":true}""" else { closeTick++; """{"ok":true}""" }
                    else -> """{"ok":true}"""   // unknown op: quiet no-op
                }
            }
            "groups" -> {   // live groups with their hidden flag
                val ctx = appCtx ?: return null
                HiddenCats.init(ctx)
                val hidden = HiddenCats.list.toSet()
                RemoteLogic.arr(channels.filter { it.kind == Kind.LIVE }.groupingBy { it.group }
                    .eachCount().entries.sortedBy { it.key.lowercase() }
                    .map { "{\"g\":${RemoteLogic.q(it.key)},\"n\":${it.value},\"h\":${it.key in hidden}}" })
            }
            "hide" -> {   // hide or show a live group
                val ctx = appCtx ?: return null
                val g = q["g"] ?: return null; val h = q["h"] == "1"
                // The reply is sent before the change runs on main.
                main.post { if (h) HiddenCats.hide(ctx, g) else HiddenCats.show(ctx, g) }
                """{"ok":true}"""
            }
            "cats" -> RemoteLogic.arr(channels.filter { it.kind == Kind.LIVE }
                .groupingBy { it.group }.eachCount().entries.sortedBy { it.key.lowercase() }
                .map { """{"g":${RemoteLogic.q(it.key)},"n":${it.value}}""" })
            // Favourite channels, the whole list (no query narrowing).
            "favs" -> {
                val idx = channels.associateBy { it.id }
                // Favourites keep their saved order. Ids that are not in the current playlist are
                // dropped.
                RemoteLogic.arr(Library.favs.toList().mapNotNull { idx[it] }.filter { it.kind == Kind.LIVE }
                    .take(CHANNEL_LIMIT).map { liveJson(it) })
            }
            "list" -> {
                // A missing or non-numeric i matches no list, so the answer is null.
                val l = ChannelLists.lists.find { it.id == q["i"]?.toIntOrNull() } ?: return null
                val idx = channels.associateBy { it.id }
                RemoteLogic.arr(l.ids.mapNotNull { idx[it] }.filter { it.kind == Kind.LIVE }
                    .take(CHANNEL_LIMIT).map { liveJson(it) })
            }
            "lists" -> RemoteLogic.arr(ChannelLists.lists.map { "{\"i\":${it.id},\"g\":${RemoteLogic.q(it.name)},\"n\":${it.ids.size}}" })
            // In-progress VOD from the watch history; a series entry without a saved season/episode
            // takes it from the title.
            "resume" -> {
                val idx = channels.associateBy { it.id }
                RemoteLogic.arr(WatchStore.entries.mapNotNull { e ->
                    val it = idx[e.itemId] ?: return@mapNotNull null
                    // Only VOD is resumed, so live entries are skipped.
                    if (it.kind == Kind.LIVE) return@mapNotNull null
                    var s = e.season; var ep = e.ep
                    // Season 0 with episode 0 means none was saved.
                    if (it.kind == Kind.SERIES && s == 0 && ep == 0) ResumeLogic.seasonEp(e.title)?.let { p -> s = p.first; ep = p.second }
                    // Multiplying before dividing keeps whole-number precision: pos 1800 of dur
                    // 3600 gives 50. A zero or unknown duration gives 0.
                    val pct = if (e.dur > 0) ((e.pos * 100) / e.dur).toInt() else 0
                    RemoteLogic.resume(it.id, it.title, if (it.kind == Kind.SERIES) "s" else "m", s, ep, pct)
                }.take(LIMIT))
            }
            // Episodes of one series, loaded first when only a stub is known.
            "eps" -> {
                val it = channels.find { it.id == q["id"] && it.kind == Kind.SERIES } ?: return null
                // runBlocking holds this request thread until the load finishes. Without a
                // context, the stub is used as it is.
                val full = LazySeries.full(it).let { s -> if (!LazySeries.isStub(s)) s else appCtx?.let { c -> runBlocking { LazySeries.load(c, it) } } ?: s }
                RemoteLogic.arr(full.episodes.take(EPISODE_LIMIT).map { RemoteLogic.episode(it.season, it.num, it.title) })
            }
            "search" -> {
                if (channels.isEmpty()) return """{"loading":true}"""
                // The query is cut to 80 characters. The counts nm, ns and nl are the full match
                // sizes, taken before the LIMIT cap.
                val (m, s, l) = SearchCache.build(channels).find((q["q"] ?: "").take(80))
                """{"nm":${m.size},"ns":${s.size},"nl":${l.size},"m":${RemoteLogic.arr(m.take(LIMIT).map { itemJson(it) })},"s":${RemoteLogic.arr(s.take(LIMIT).map { itemJson(it) })},"l":${RemoteLogic.arr(l.take(LIMIT).map { liveJson(it) })}}"""
            }
            "channels" -> {
                val g = q["g"] ?: ""
                RemoteLogic.arr(channels.filter { it.kind == Kind.LIVE && it.group == g }.take(CHANNEL_LIMIT).map { liveJson(it) })
            }
            "fav" -> {
                val id = q["id"] ?: return null
                val ctx = appCtx ?: return null
                if (!channels.any { it.id == id && it.kind == Kind.LIVE }) return null
                main.post { Library.toggleFav(ctx, id) }
                """{"ok":true,"f":${!Library.isFav(id)}}"""   // the toggle runs later on main: answer the flipped state
            }
            "play" -> {
                if (byId(q["id"]) == null) return null
                // Season and episode default to 0 when absent or not numeric. Any kind of item can
                // be played, not only live.
                playReq = Play(q["id"]!!, q["s"]?.toIntOrNull() ?: 0, q["e"]?.toIntOrNull() ?: 0)
                """{"ok":true}"""
            }
            else -> null
        }
    }
}
