package com.gallera.stream

/**
 * Reine Logik für den Check "Neue Folgen".
 *
 * Vergleicht je Serie die aktuelle Episodenanzahl mit der gemerkten. Eine
 * Mitteilung gibt es nur bei echtem Zuwachs; eine kleinere Zahl senkt die
 * gemerkte Anzahl, ohne eine Mitteilung zu erzeugen. Eine leere Episodenliste
 * lässt die gemerkte Anzahl unverändert.
 */
object NewEpisodeLogic {

    /** Eine Serie mit den z. Z. sichtbaren Episoden als (Staffel, Folge). */
    class Show(
        val id: String,
        val title: String,
        val episodes: List<Pair<Int, Int>>
    )

    data class Notice(
        val id: String,
        val title: String,
        val season: Int,
        val num: Int,
        val added: Int
    )

    class Result(
        val known: Map<String, Int>,
        val notices: List<Notice>
    )

    /**
     * @param known bisher gemerkte Episodenanzahlen je Serie-id
     * @param shows die aktuell geladenen Serien mit ihren Episoden
     */
    fun detect(known: Map<String, Int>, shows: List<Show>): Result {
        /**
         * The map is built fresh, so series missing from shows drop out of the returned counts.
         */
        val next = HashMap<String, Int>()
        val notices = ArrayList<Notice>()
        for (s in shows) {
            val n = s.episodes.size
            val old = known[s.id]
            if (n == 0) {
                if (old != null) next[s.id] = old
                continue
            }
            next[s.id] = n
            // A series seen for the first time only records its count and gets no notice.
            if (old != null && n > old) {
                // Picks the highest season, then the highest episode; never null because n > 0.
                // Example: known 10, now 12 with top (2, 4) gives added = 2.
                val top = s.episodes.maxWithOrNull(compareBy({ it.first }, { it.second }))!!
                notices += Notice(s.id, s.title, top.first, top.second, n - old)
            }
        }
        return Result(next, notices)
    }

    /** Formatiert den Text einer Mitteilung. */
    fun text(n: Notice): String =
        if (n.added <= 1) "Neue Folge · Staffel ${n.season}, Folge ${n.num}"
        else "${n.added} neue Folgen · bis Staffel ${n.season}, Folge ${n.num}"
}
