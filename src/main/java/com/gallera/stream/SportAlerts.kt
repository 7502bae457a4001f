package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sport-Warnungen für Lieblingsteams und angepinnte Spiele. Beobachtet den Spielstand
 * und legt bei Änderung einen kurzen Hinweistext in [current] ab.
 */
object SportAlerts {
    /** Kurzer Hinweis (Titel + Zeile). */
    class Alert(val title: String, val text: String)

    /** Aktuell eingeblendete Warnung, oder null. */
    var current by mutableStateOf<Alert?>(null)

    /** Ein/Aus, persistiert ("on"). */
    var enabled by mutableStateOf(true)

    /** Wartezeit (Sek.) zwischen Spielstand-Änderung und Warnung. */
    var delaySec by mutableIntStateOf(30)
    val DELAYS = listOf(0, 30, 60)

    /** Dauerhafte Miniwertung im Bild — unabhängig von den Warnungen. */
    var miniOn by mutableStateOf(false)
    /** Eckposition des Minibalkens: 0 oben links … 3 unten rechts. */
    var miniPos by mutableIntStateOf(3)
    /** Größe des Minibalkens: 0 klein · 1 normal · 2 groß. */
    var miniSize by mutableIntStateOf(1)
    var miniNames by mutableStateOf(true)
    var miniTime by mutableStateOf(true)
    /** Anzeigeform des Minibalkens: 0 untereinander · 1 nebeneinander · 2 in den Ecken. */
    var miniLayout by mutableIntStateOf(0)
    val LAYOUT_NAMES = listOf("Untereinander", "Nebeneinander", "In den Ecken verteilt")
    val POS_NAMES = listOf("Oben links", "Oben rechts", "Unten links", "Unten rechts")
    val SIZE_NAMES = listOf("Klein", "Normal", "Groß")

    /** Angepinnte Spiele (Kennungen), höchstens [MAX_GAMES]; beendete entfernt [run] wieder.
     * Persistiert als Kennungsliste ("pinned"). */
    val pinned = mutableStateListOf<String>()
    const val MAX_GAMES = 4
    /** Laufende Spiele, angepinnte zuerst. Aktualisiert [run]. */
    var live by mutableStateOf<List<SportData.Game>>(emptyList())
    var preview by mutableStateOf(false)
    fun isPinned(g: SportData.Game) = pinned.contains(g.key)
    fun togglePin(c: Context, g: SportData.Game) {
        init(c)
        // remove returns false when the key wasn't pinned, so one call both unpins and pins.
        if (pinned.remove(g.key).not()) {
            pinned.add(g.key)
            // Pins are in insertion order: a fifth pin drops the first one.
            while (pinned.size > MAX_GAMES) pinned.removeAt(0) // ältestes weicht
            if (!miniOn) setMini(c, on = true) // Wertung dauerhaft AN, sobald etwas verfolgt wird
        }
        savePins(c)
    }
    fun clearPins(c: Context) { pinned.clear(); savePins(c) }
    private fun savePins(c: Context) =
        prefs(c).edit().putString("pinned", pinned.joinToString("\n")).apply()

    private fun prefs(c: Context): SharedPreferences = Profiles.sp(c, "gallera_sportalerts")
    private var inited = false
    fun init(c: Context) {
        // Prefs are read once per process. Later changes go through the setters, which update
        // state and prefs together.
        if (inited) return
        inited = true
        enabled = prefs(c).getBoolean("on", true)
        // Only listed delays are kept, so cycleDelay always finds its position.
        delaySec = prefs(c).getInt("delay", 30).let { if (it in DELAYS) it else 30 }
        miniOn = prefs(c).getBoolean("mini", false)
        miniPos = prefs(c).getInt("mpos", 3).coerceIn(0, 3)
        miniSize = prefs(c).getInt("msize", 1).coerceIn(0, 2)
        miniNames = prefs(c).getBoolean("mnames", true)
        miniTime = prefs(c).getBoolean("mtime", true)
        miniLayout = prefs(c).getInt("mlayout", 0).coerceIn(0, 2)
        pinned.clear()
        // Splitting an empty string yields one blank entry, which the filter drops.
        pinned.addAll(prefs(c).getString("pinned", "").orEmpty().split("\n").filter { it.isNotBlank() })
    }

    fun setMini(
        c: Context,
        on: Boolean = miniOn,
        pos: Int = miniPos,
        size: Int = miniSize,
        names: Boolean = miniNames,
        time: Boolean = miniTime,
        layout: Int = miniLayout,
    ) {
        miniOn = on; miniPos = pos.coerceIn(0, 3); miniSize = size.coerceIn(0, 2)
        miniNames = names; miniTime = time; miniLayout = layout.coerceIn(0, 2)
        prefs(c).edit().putBoolean("mini", miniOn).putInt("mpos", miniPos)
            .putInt("msize", miniSize).putBoolean("mnames", miniNames)
            .putBoolean("mtime", miniTime).putInt("mlayout", miniLayout).apply()
    }

    fun setEnabled(c: Context, v: Boolean) { enabled = v; prefs(c).edit().putBoolean("on", v).apply() }

    fun cycleDelay(c: Context) {
        val i = DELAYS.indexOf(delaySec)
        // indexOf gives -1 for an unknown value, so the cycle restarts at 0. Example: 30 goes to
        // 60, 60 goes to 0.
        delaySec = DELAYS[(i + 1) % DELAYS.size]
        prefs(c).edit().putInt("delay", delaySec).apply()
    }

    /** Beobachtungs-Schleife. Lädt auch die Lieblings-Daten ([SportFavs.init]).
     * Taktung: alle 30 s, solange Spiele laufen, sonst 60 s. */
    suspend fun run(c: Context) {
        init(c); SportFavs.init(c)
        val last = HashMap<String, Snap>()
        val soonDone = HashSet<String>()
        coroutineScope {
            while (true) {
                // Dropping the snapshots here means a later restart begins with fresh baselines.
                if ((!enabled && !miniOn) || (SportFavs.keys.isEmpty() && pinned.isEmpty())) {
                    last.clear(); live = emptyList()
                }
                else {
                    val today = SportData.ymd(0, General.zone())
                    val hasFavs = SportFavs.keys.isNotEmpty()
                    // Ligen der Favoriten plus die Ligen der angepinnten Spiele.
                    val leagues = (
                        (if (hasFavs) SportData.LEAGUES.filter { it.kind == 0 }
                            else emptyList())
                        + pinned.mapNotNull { SportData.league(it.substringBefore('|')) }
                    ).distinct()
                    val watch = leagues.flatMap { SportData.fetch(it, today) }
                        .distinctBy { it.key }
                        .filter { (hasFavs && SportFavs.isFavGame(it)) || it.key in pinned }
                    val now = System.currentTimeMillis() / 1000
                    // Laufende Spiele — angepinnte zuerst.
                    live = watch.filter { it.state == 1 }
                        .sortedBy { if (it.key in pinned) 0 else 1 }
                    // Beendete angepinnte Spiele wieder entfernen.
                    val over = watch.filter { it.state == 2 && it.key in pinned }.map { it.key }
                    if (over.isNotEmpty()) { pinned.removeAll(over.toSet()); savePins(c) }
                    for (g in watch) {
                        val k = "${g.league}|${g.id}"
                        // A missing or non-numeric score becomes null and shows as 0, but null
                        // versus a number still counts as a change below.
                        val h = g.home.score?.toIntOrNull(); val a = g.away.score?.toIntOrNull()
                        val prev = last[k]
                        // The snapshot is updated before the enabled check, so switching alerts
                        // back on compares against the latest score, not an old one.
                        last[k] = Snap(g.state, h, a)
                        val score = "${g.home.short} ${h ?: 0} : ${a ?: 0} ${g.away.short}"
                        if (!enabled) continue // nur die Warnungen aus, die Miniwertung läuft weiter
                        // „Gleich geht’s los" — vor dem Anpfiff, innerhalb von 10 Min (nur 1×/Spiel).
                        if (g.state == 0 && (g.start - now) in 0..600 && k !in soonDone) {
                            soonDone += k
                            launch { post(Alert(Lang.tr("Dein Team spielt gleich"),
                                "${g.home.short} – ${g.away.short}  ·  ${hhmm(g.start)}"), 0) }
                        }
                        // Games seen for the first time (also after last was cleared) only set a
                        // baseline; a game already running gives no alert until its score changes
                        // again.
                        if (prev == null) continue // erster Stand des Spiels: nichts zu vergleichen
                        if (prev.state == 0 && g.state == 1)
                            launch { post(Alert(Lang.tr("Dein Team spielt jetzt"), "${g.home.short} – ${g.away.short}  ·  ${g.league}"), 0) }
                        else if (g.state == 1 && prev.state == 1 && (prev.h != h || prev.a != a))
                            // Launched as a child of the loop's scope so the score delay (up to 60
                            // s) doesn't hold up polling; delaySec is read when the change is
                            // detected.
                            launch { post(Alert(Lang.tr("Punkte!"), score), delaySec) }
                    }
                }
                delay(if (live.isNotEmpty()) 30_000L else 60_000L)
            }
        }
    }

    /** Zeigt eine Warnung nach der Wartezeit für ~9 s — neuere Warnung überschreibt eine
     * noch offene, die alte räumt sich selbst nur, wenn sie noch die aktuelle ist. */
    private suspend fun post(alert: Alert, delaySec: Int) {
        if (delaySec > 0) delay(delaySec * 1000L)
        current = alert
        delay(9_000L)
        // Identity check, not equality: a newer alert posted during these 9 s must stay visible
        // when this older call finishes.
        if (current === alert) current = null
    }

    private class Snap(val state: Int, val h: Int?, val a: Int?)
}
