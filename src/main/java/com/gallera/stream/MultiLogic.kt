package com.gallera.stream

/**
 * Zusammenführen der Listen mehrerer Anbieter im Multi-Modus: Einträge,
 * Serien-Episoden und Sortierreihenfolgen.
 */
object MultiLogic {

    /** Ergebnis des Zusammenführens. */
    class Merged(
        val items: List<Item>,
        /** Ids von Filmen, deren mk schon ein früherer Anbieter geliefert hat. */
        val shadow: Set<String>,
        /** Serien-id → Bitmaske der Quellen, die diese Serie liefern. */
        val seriesSrc: Map<String, Int>,
    ) {
        /** Die Einträge ohne die in [shadow] vermerkten. */
        fun visible(): List<Item> =
            if (shadow.isEmpty()) items else items.filter { it.id !in shadow }

        /** Gehört ein Eintrag zur Quelle k? Direkt, oder über die Quell-Bitmaske
         *  einer zusammengeführten Serie. */
        fun inSource(i: Item, k: Int): Boolean {
            if (i.src == k) return true
            val mask = seriesSrc[i.id] ?: return false
            // Kotlin masks shift counts to five bits, so without the 0..30 check k = 33 would test
            // bit 1 of another source.
            return k in 0..30 && (mask shr k) and 1 == 1
        }
    }

    /**
     * Führt die Listen der Anbieter zusammen, in Anbieter-Reihenfolge.
     *
     * Gleiche ids erscheinen nur einmal; Einträge ab dem zweiten Anbieter tragen
     * dessen Index als src. Serien mit gleicher id werden zu einem Eintrag mit
     * zusammengeführten Episoden, ihre Quellen stehen in einer Bitmaske.
     */
    fun merge(lists: List<List<Item>>, names: List<String>, pool: StringPool? = null): Merged {
        // Zero or one list comes back unchanged: src is not rewritten, nothing is shadowed and no
        // series mask is built.
        if (lists.size <= 1) {
            val only = lists.firstOrNull() ?: emptyList()
            return Merged(only, emptySet(), emptyMap())
        }
        val out = ArrayList<Item>(lists.sumOf { it.size })
        val ids = HashSet<String>(out.size * 2)
        val seriesAt = HashMap<String, Int>()     // Serien-id → Index in out
        val served = HashSet<String>()            // mk aller Anbieter vor mir
        val shadow = HashSet<String>()
        val serSrc = HashMap<String, Int>()       // Serien-id → Quell-Bitmaske
        for ((k, list) in lists.withIndex()) {
            // This name only labels variants from this source in mergeEpisodes; the fallback
            // counts from 1, so k = 1 becomes "Playlist 2".
            val src = names.getOrElse(k) { "Playlist ${k + 1}" }
            // Erst sammeln, dann zu 'served': Filme desselben Anbieters
            // verdecken sich nicht gegenseitig.
            val own = HashSet<String>()
            for (raw in list) {
                if (raw.kind == Kind.SERIES) {
                    val first = seriesAt[raw.id]
                    if (first == null) {
                        // A series whose id was already taken by a non-series entry is dropped.
                        if (ids.add(raw.id)) {
                            seriesAt[raw.id] = out.size
                            // The first provider's entries keep their own src; later ones are
                            // tagged with their provider index.
                            out.add(if (k == 0) raw else raw.copy(src = k))
                        }
                    } else {
                        // Serie schon vorhanden: Episoden zusammenführen.
                        val a = out[first]
                        // Lazy-Serien (Xtream/Stalker) liefern ihre Folgen erst
                        // beim Öffnen: echte Struktur schlägt keine.
                        val aLazy = XtreamLogic.isLazy(a) || StalkerLogic.isLazy(a)
                        val rLazy = XtreamLogic.isLazy(raw) || StalkerLogic.isLazy(raw)
                        // Real episodes win over a lazy placeholder; two lazy or two real series
                        // are merged.
                        val eps = when {
                            aLazy && !rLazy -> raw.episodes
                            !aLazy && rLazy -> a.episodes
                            else -> mergeEpisodes(a.episodes, raw.episodes,
                                src, pool)
                        }
                        // Only the episodes change; all other fields stay those of the first
                        // provider's entry.
                        out[first] = a.copy(episodes = eps)
                        // Bitmaske aller Quellen dieser Serie (Quellen bis 30).
                        serSrc[a.id] = (serSrc[a.id] ?: (1 shl a.src.coerceIn(0, 30))) or (1 shl k.coerceIn(0, 30))
                    }
                } else if (ids.add(raw.id)) {
                    val item = if (k == 0) raw else raw.copy(src = k)
                    if (item.kind == Kind.MOVIE) {
                        // The shadowed movie still goes into out; only visible() hides it, and
                        // inSource still finds it.
                        if (k > 0 && item.mk in served) shadow.add(item.id)
                        own.add(item.mk)
                    }
                    out.add(item)
                }
            }
            served += own
        }
        return Merged(out, shadow, serSrc)
    }

    /**
     * Episoden zweier Quellen in eine Liste legen.
     *
     * Gleiche Folgen (Staffel + Nummer) werden zusammengeführt, ihre Varianten
     * gesammelt; Varianten aus b tragen den Namen ihrer Quelle im Label.
     * Eine Folge mit nur einer Variante bleibt eine einfache Folge.
     */
    fun mergeEpisodes(
        a: List<Episode>,
        b: List<Episode>,
        nameB: String,
        pool: StringPool? = null,
    ): List<Episode> {
        /** Staffel und Folge als ein Schlüssel. */
        fun keyOf(e: Episode): Long =
            (e.season.toLong() shl 32) or (e.num.toLong() and 0xFFFF_FFFFL)

        // An empty b returns a as is, without sorting or EpisodeTable.
        if (b.isEmpty()) return a
        // (Staffel, Folge) → Varianten
        val seen = LinkedHashMap<Long, MutableList<Variant>>()
        val base = HashMap<Long, Episode>()
        for (ep in a) {
            val k = keyOf(ep)
            // The first episode per key supplies season, number and title, so a's metadata wins
            // over b's.
            base.putIfAbsent(k, ep)
            seen.getOrPut(k) { ArrayList() }.addAll(
                ep.variants.ifEmpty { listOf(Variant(ep.url, "", ep.quality, null)) },
            )
        }
        for (ep in b) {
            val k = keyOf(ep)
            base.putIfAbsent(k, ep)
            val mine = ep.variants.ifEmpty { listOf(Variant(ep.url, "", ep.quality, null)) }
            seen.getOrPut(k) { ArrayList() }.addAll(
                mine.map {
                    // Example: nameB "Playlist 2" with label "HD" gives "Playlist 2 · HD"; a blank
                    // label gives just "Playlist 2".
                    val label = if (it.label.isBlank()) nameB
                                else "$nameB · ${it.label}"   // die Variante trägt ihre Quelle
                    Variant(
                        url = it.url,
                        label = pool?.of(label) ?: label,
                        quality = it.quality,
                        lang = it.lang,
                    )
                },
            )
        }
        // base[k] is always set, because every key put into seen was put into base first. A lone
        // variant folds back into the plain url.
        return seen.map { (k, vs) ->
            val head = base[k]!!
            if (vs.size == 1) Episode(head.season, head.num, head.title, vs[0].url,
                         emptyList(), vs[0].quality)
            else Episode(head.season, head.num, head.title, vs[0].url, vs, vs[0].quality)
        }.sortedWith(compareBy({ it.season }, { it.num }))
            .let { EpisodeTable.of(it, pool) }
    }

    /**
     * Reihenfolgen mehrerer Anbieter hintereinander hängen: jede nach ihren
     * Positionen, versetzt um das Maximum der vorigen plus eins. Der erste
     * Eintrag eines Schlüssels gewinnt.
     */
    fun mergeOrder(orders: List<Map<String, Int>>): Map<String, Int> {
        // A single order is returned as the same map.
        if (orders.size <= 1) return orders.firstOrNull() ?: emptyMap()
        val out = LinkedHashMap<String, Int>()
        var base = 0
        for (o in orders) {
            // Example: [{x=0, y=2}, {y=0, z=1}] gives x=0, y=2, z=4; base becomes 3, and y keeps
            // its first position.
            for ((key, pos) in o.entries.sortedBy { (_, v) -> v })
                out.getOrPut(key) { pos + base }
            // An empty order still advances base by one.
            base += (o.values.maxOrNull() ?: 0) + 1
        }
        return out
    }

    /** Sortierte, kommagetrennte Schlüssel. */
    fun encodeKeys(keys: Collection<Int>) = keys.sorted().joinToString(",")

    /** Gegenstück zu [encodeKeys]; ungültige Teile werden übersprungen. */
    fun decodeKeys(s: String?): Set<Int> = s?.split(',')
        ?.mapNotNull { it.trim().toIntOrNull() }?.toSet()
        ?: emptySet()

}
