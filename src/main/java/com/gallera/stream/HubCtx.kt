package com.gallera.stream

/** Gemeinsamer Kontext für alle Hub-Seiten. */
class HubCtx(val nav: HubNav, val live: List<Item>, private val onPlay: (Item, List<Item>) -> Unit, val goTab: (Int, String?) -> Unit) {
    /** Sender zu einem Spiel. */
    fun chans(g: SportData.Game): List<Item> = SportWatch.channels(g, live)
    /**
     * Copies the page stack before clearing it, so the hub can be rebuilt after playback.
     */
    fun play(ch: Item, list: List<Item>) { HubMemory.keep = nav.stack.toList(); nav.clear(); onPlay(ch, list) }
    /** Spiel schauen: gibt es Sender, läuft der erste, sonst Watch-Seite. */
    fun watch(g: SportData.Game) {
        val c = chans(g)
        if (c.isNotEmpty()) play(c[0], c) else nav.open(HubPage.Watch(g))
    }
    fun open(g: SportData.Game) { nav.open(HubPage.Match(g)) }
}
