package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import org.json.JSONArray
import org.json.JSONObject

object WatchStore {
    val entries = mutableStateListOf<Entry>()
    private fun prefs(c: Context): SharedPreferences = Profiles.sp(c, "gallera_watch")

    fun init(c: Context) {
        // Loads only once. A non-empty list counts as already loaded, so a second call never
        // duplicates entries.
        if (entries.isNotEmpty()) return
        val raw = prefs(c).getString("e", null) ?: return
        try {
            val a = JSONArray(raw)
            for (i in 0 until a.length()) {
                val o = a.getJSONObject(i)
                // s, e and n are optional and default to 0 or false. A missing i, t, u, p, d or ts
                // throws and stops loading, but entries read before that stay.
                entries.add(Entry(o.getString("i"), o.getString("t"), o.getString("u"),
                    o.getLong("p"), o.getLong("d"), o.getLong("ts"),
                    o.optInt("s"), o.optInt("e"), o.optBoolean("n")))
            }
        } catch (_: Exception) {}
    }

    // -----------------------------------------------------------------------
    //  Speichern
    // -----------------------------------------------------------------------
    fun save(c: Context, e: Entry, next: Entry? = null) {
        val finished = ResumeLogic.finished(e.pos, e.dur)
        val cur = entries.firstOrNull { it.itemId == e.itemId }
        // Kurzbeschreibung des Stands fürs Protokoll
        val stand = "${e.title.take(40)} #${e.itemId.takeLast(4)} ${e.pos/1000}s/${e.dur/1000}s"
        if (!ResumeLogic.shouldSave(cur != null, cur?.season ?: 0, cur?.ep ?: 0,
                e.season, e.ep, e.pos, finished)) {
            // Die Folge wird bewusst NICHT gemerkt
            if (e.pos > 5000) ResumeLog.add(c, "übergangen: $stand")
            return
        }
        // Nur ins Protokoll, wenn sich etwas Wesentliches ändert
        if (e.pos > 5000 &&
            (finished || cur == null || cur.season != e.season || cur.ep != e.ep ||
                e.pos - cur.pos > 60_000)) {
            ResumeLog.add(c, (if (finished) "fertig: " else "gemerkt: ") + stand +
                if (finished && next != null) "  → als Nächstes S${next.season}E${next.ep}" else "")
        }
        // Any existing entry for this item is dropped first, so each itemId appears at most once.
        // A finished item without a next episode ends up removed.
        entries.removeAll { it.itemId == e.itemId }
        if (!finished) {
            // Angefangen: an den Anfang der Liste
            entries.add(0, e)
        } else if (next != null) {
            // Fertig, und es gibt eine nächste Folge: die kommt an den Anfang und startet bei 0
            entries.add(0, next.copy(pos = 0, dur = 0, next = true))
        }
        // Höchstens 30 Einträge behalten
        while (entries.size > 30) entries.removeAt(entries.lastIndex)
        // Entries beyond 30 are cut from the end before saving.
        persist(c)
    }

    fun remove(c: Context, itemId: String) {
        if (entries.removeAll { it.itemId == itemId }) persist(c)
    }

    private fun persist(c: Context) {
        val a = JSONArray()
        for (e in entries) a.put(JSONObject().put("i", e.itemId).put("t", e.title)
            .put("u", e.url).put("p", e.pos).put("d", e.dur).put("ts", e.ts)
            .put("s", e.season).put("e", e.ep).put("n", e.next))
        // apply() writes in the background. The in-memory list is already current.
        prefs(c).edit().putString("e", a.toString()).apply()
    }

    /**
     * What a start of the app plays (Allgemein): the last watched title of [History], a channel with
     * resumeLive, a film or series at its saved entry with resumeVod; null for nothing.
     */
    fun startReq(c: Context): PlayReq? {
        History.init(c); init(c)
        val item = PlaylistStore.channels.firstOrNull { it.id == History.ids.firstOrNull() } ?: return null
        if (item.kind == Kind.LIVE) return if (General.resumeLive) liveReq(item) else null
        val e = entries.firstOrNull { it.itemId == item.id }?.takeIf { General.resumeVod } ?: return null
        val (title, url) = target(c, item, e)
        return PlayReq(title, url, item.id, false, e.pos)
    }

    // -----------------------------------------------------------------------
    //  Was startet der Klick auf diesen Eintrag?
    // -----------------------------------------------------------------------
    /** Liefert Titel und Adresse dessen, was spielen soll. */
    fun target(c: Context, item0: Item, e: Entry): Pair<String, String> {
        // Erst die vollständige Episodenliste holen
        val full = LazySeries.full(item0)
        if (full.kind != Kind.SERIES)
            // The fresh URL is preferred and the stored one is used only when it is blank.
            return e.title to full.url.ifBlank { e.url }   // Filme: so wie gespeichert
        // Staffel/Folge notfalls aus dem Titel herlesen, vor dem Protokoll
        var s = e.season; var ep = e.ep
        // 0/0 means unknown, so season and episode are parsed from the title instead.
        if (s == 0 && ep == 0) ResumeLogic.seasonEp(e.title)?.let { s = it.first; ep = it.second }
        // If no episode matches, the stored title and URL are returned below.
        val cur = full.episodes.firstOrNull { it.season == s && it.num == ep }
        ResumeLog.add(c, "Fortsetzen #${full.id.takeLast(4)}: Eintrag S${e.season}E${e.ep}${if (e.next) " (nächste)" else ""} bei ${e.pos/1000}s → " +
            (if (cur != null) "spielt S${s}E${ep}" else "Folge nicht gefunden, gespeicherte Adresse"))
        if (cur != null) {
            // Die gemerkte Variante (Sprache/Qualität) nehmen
            val pf = VariantPref.get(c, full.id)
            val v = pickVariant(cur, pf.first, pf.second, pf.third, PlaybackPrefs.cap(c))
            return "${full.title} S${s}E${ep}" to v.url
        }
        return e.title to e.url
    }
}
