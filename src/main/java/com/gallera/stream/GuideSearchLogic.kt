package com.gallera.stream

/**
 * Suchlogik der TV-Guide-Suche. Ergebnis = Sender-Treffer
 * plus Sendungs-Treffer (laufend + kommend) aus dem EPG-Cache.
 */
object GuideSearchLogic {
    class Hit(val channel: Item, val entry: EpgEntry?)

    fun search(
        channels: List<Item>,
        query: String,
        nowSec: Long,
        limit: Int = 60,
        maxChannels: Int = 150
    ): List<Hit> {
        val q = ChannelSearch.norm(query)
        if (q.isEmpty()) return emptyList()
        val terms = q.split(' ').filter { it.isNotEmpty() }
        val out = mutableListOf<Hit>()
        // 1) Sender nach Name/Tags
        ChannelSearch.filter(channels, query).take(maxChannels).forEach { out += Hit(it, null) }
        // 2) laufende + kommende Sendungen aus dem bereits geladenen EPG
        val epgHits = mutableListOf<Hit>()
        for (c in channels) {
            val list = Xmltv.forChannel(c.tvgId)
            for (e in list) {
                // Shows that ended within the last hour are kept, e.g. ended 1800 seconds ago.
                if (e.end <= nowSec - 3600) continue
                val t = ChannelSearch.norm(e.title)
                // alle Suchbegriffe müssen im Titel vorkommen (UND)
                if (terms.all { t.contains(it) }) epgHits += Hit(c, e)
            }
            // Checked only after each channel, so the list can pass 600 by one channel's hits.
            if (epgHits.size > 600) break
        }
        /**
         * entry is never null here, because only EPG hits go into this list.
         */
        epgHits.sortBy { it.entry!!.start }
        out += epgHits.take(limit)
        return out
    }
}
