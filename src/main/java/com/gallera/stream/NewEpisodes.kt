/*
 * Keeps, per favourite series, the last seen episode state and a Compose-observed list of
 * new-episode notices. init loads both from preferences once, and check and dismiss call it first.
 * check passes the known states and the current episodes to NewEpisodeLogic.detect, merges the
 * returned notices and persists everything through save.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Neue-Folgen-Warnungen: pro Serie wird der zuletzt bekannte
 * Folgenstand gemerkt und bei der naechsten Folgen-Aktualisierung abgeglichen
 * ([NewEpisodeLogic]). Persistenz als kleine SharedPreferences-Liste.
 */
object NewEpisodes {

    private const val PREFS = "gallera_newep"
    val list: SnapshotStateList<NewEpisodeLogic.Notice> = mutableStateListOf()
    private var inited = false

    private fun prefs(c: Context) = Profiles.sp(c, PREFS)

    fun init(c: Context) {
        if (inited) return
        inited = true
        val p = prefs(c)
        // Stand je Serie: id \t Stand
        (p.getString("known", "") ?: "").split("\n").forEach { line ->
            val f = line.split("\t")
            // Malformed rows are skipped; an empty stored string splits into one empty row and
            // ends up here.
            if (f.size != 2) return@forEach
            val stand = f[1].toIntOrNull() ?: return@forEach
            known[f[0]] = stand
        }
        (p.getString("list", "") ?: "").split("\n").forEach { line ->
            val f = line.split("\t")
            // Rows need exactly five fields; an unparsable season or number falls back to 0, and
            // added falls back to 1.
            if (f.size == 5) list.add(NewEpisodeLogic.Notice(
                f[0], f[1], f[2].toIntOrNull() ?: 0, f[3].toIntOrNull() ?: 0,
                f[4].toIntOrNull() ?: 1))
        }
    }

    private val known = HashMap<String, Int>()

    private fun save(c: Context) {
        prefs(c).edit()
            .putString("known", known.entries.joinToString("\n") {
                "${it.key}\t${it.value}"
            })
            .putString("list", list.joinToString("\n") {
                // Tabs and newlines in the title become spaces, so each notice stays one row of
                // five fields.
                listOf(it.id, it.title.replace('\t', ' ').replace('\n', ' '),
                    it.season, it.num, it.added).joinToString("\t")
            })
            .apply()
    }

    /**
     * Gleicht alle frisch geladenen, eager favorisierten Serien ab. Lazy-Serien
     * werden uebersprungen.
     */
    fun check(c: Context, favSeries0: List<Item>) {
        init(c)
        val eager = favSeries0.filter { !XtreamLogic.isLazy(it) }
        // Without eager series, nothing is detected, stored or pruned.
        if (eager.isEmpty()) return
        val res = NewEpisodeLogic.detect(known, eager.map { s ->
            NewEpisodeLogic.Show(s.id, s.title, s.episodes.map { it.season to it.num })
        })
        // Dedup & stand ergaenzen: neueste zuerst; eine Warnung je Serie.
        val alive = eager.map { it.id }.toSet()
        known.putAll(res.known)
        for (n in res.notices) {
            val prev = list.firstOrNull { it.id == n.id }
            prev?.let { list.remove(it) }
            // Each series keeps one notice: a repeat replaces the old one at the front and sums
            // added, so 2 earlier plus 3 new gives 5.
            list.add(0, if (prev == null) n else n.copy(added = n.added + prev.added))
        }
        // alive holds only the eager ids just checked, so notices for any other series are dropped
        // here.
        list.removeAll { it.id !in alive }   // nicht mehr favorisiert -> raus
        save(c)
    }

    fun dismiss(c: Context, id: String) {
        init(c)
        if (list.removeAll { it.id == id }) save(c)
    }
}
