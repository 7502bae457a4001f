package com.gallera.stream

/**
 * Purer Kern der Senderlisten: Anlegen, Umbenennen, Löschen, Sender hinzufügen/entfernen/verschieben
 * sowie Lesen/Schreiben des gespeicherten Textes.
 */
object ChannelListLogic {
    /** prefix of list keys */
    const val PREFIX = "CL:"
    /** length limit for channel-list names */
    const val MAX_NAME = 40

    fun key(l: ChList) = PREFIX + l.id
    fun idOfKey(k: String): Int? = if (k.startsWith(PREFIX)) k.removePrefix(PREFIX).toIntOrNull() else null

    /** beautify name: replace pattern matches with a space, trim, cap length */
    fun cleanName(n: String): String =
        n.replace(Regex("\\s+"), " ").trim().take(MAX_NAME)

    /**
     * New user list with id = max(existing ids)+1 — NOT by count.
     * @param first channel for a first entry (optional)
     */
    fun create(lists: List<ChList>, name: String, first: String? = null): List<ChList> {
        val id = (lists.maxOfOrNull { it.id } ?: 0) + 1
        val clean = cleanName(name)
        val nm = clean.ifEmpty { "Senderliste $id" }
        return lists + ChList(id, nm, listOfNotNull(first))
    }

    fun rename(lists: List<ChList>, id: Int, name: String): List<ChList> {
        val clean = cleanName(name)
        if (clean.isEmpty()) return lists
        return lists.map { if (it.id == id) it.copy(name = clean) else it }
    }

    fun delete(lists: List<ChList>, id: Int): List<ChList> = lists.filterNot { it.id == id }

    fun add(lists: List<ChList>, id: Int, ch: String): List<ChList> =
        lists.map { if (it.id == id && ch !in it.ids) it.copy(ids = it.ids + ch) else it }

    fun remove(lists: List<ChList>, id: Int, ch: String): List<ChList> =
        lists.map { if (it.id == id) it.copy(ids = it.ids - ch) else it }

    /** move up (delta=-1) or down (delta=+1) — nothing happens at the ends */
    fun move(lists: List<ChList>, id: Int, ch: String, delta: Int): List<ChList> =
        lists.map { l ->
            if (l.id != id) return@map l
            val i = l.ids.indexOf(ch); val j = i + delta
            if (i < 0 || j < 0 || j >= l.ids.size) return@map l
            val m = l.ids.toMutableList(); m.removeAt(i); m.add(j, ch)
            l.copy(ids = m)
        }

    /** list channels resolved from the map; unknown ids are skipped */
    fun <T> resolve(l: ChList, byId: Map<String, T>): List<T> =
        l.ids.mapNotNull { byId[it] }

    /**
     * Encodes the channel lists for the preference:
     * one line per list: "id<TAB>name<TAB>id1,id2,…"
     */
    fun encode(lists: List<ChList>): String =
        lists.joinToString("\n") { "${it.id}\t${cleanName(it.name)}\t${it.ids.joinToString(",")}" }

    fun decode(s: String?): List<ChList> {
        if (s.isNullOrBlank()) return emptyList()
        return s.split('\n').mapNotNull { line ->
            val p = line.split('\t'); if (p.size != 3) return@mapNotNull null
            val id = p[0].toIntOrNull() ?: return@mapNotNull null
            ChList(id, p[1], p[2].split(',').filter { it.isNotBlank() })
        }
    }
}
