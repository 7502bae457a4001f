package com.gallera.stream

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Binäres Format (v5) des Playlist-Indexes.
 *
 * Layout: VERSION | quellurl | epg[] | order[] | hidden | counts[] | bytes[] | items[].
 * bytes[] = Roh-Asset-Bytes je Sprachtag.
 * hidden = ausgeblendete Sprachtags: deren Items werden beim Lesen nicht im Speicher
 * aufgebaut, sondern nur übersprungen.
 *
 * Größenklassen: Strings bis [MAX_STR] (1 MiB), Zählungen bis [MAX_COUNT].
 */
object PlaylistCacheIO {
    /**
     * Written first and checked by readHead; only versions 3 to 5 are accepted, so any change to
     * the layout needs a new number.
     */
    const val VERSION = 5

    private const val MAX_STR = 1 shl 20
    private const val MAX_COUNT = 2_000_000

    /** Schreibt den Index. [counts] = Sprachtag→Anzahl oder null (dann nachzählen). */
    fun write(
        out: OutputStream,
        url: String,
        list: List<Item>,
        epg: List<String>,
        order: Map<String, Int>,
        counts: Map<String, Int>? = null,
        bytes: Map<String, Long> = emptyMap(),
        hidden: Set<String> = emptySet(),
    ) {
        val o = DataOutputStream(out)
        o.writeInt(VERSION)
        o.writeStr(url.trim())
        o.writeInt(epg.size); for (e in epg) o.writeStr(e)
        o.writeInt(order.size); for ((k, v) in order) { o.writeStr(k); o.writeInt(v) }
        // The hidden set is written as a single string through LangTagLogic, and readHead decodes
        // it the same way.
        o.writeStr(LangTagLogic.encode(hidden))
        // When no counts are passed, they are tallied from the list per language tag, so only tags
        // that occur in the list appear.
        val c = counts ?: HashMap<String, Int>().also { m ->
            for (it in list) m[it.lang] = (m.get(it.lang) ?: 0) + 1
        }
        o.writeInt(c.size); for ((k, v) in c) { o.writeStr(k); o.writeInt(v) }
        o.writeInt(bytes.size); for ((k, v) in bytes) { o.writeStr(k); o.writeLong(v) }
        // The reader caps this count at MAX_COUNT, so a list of more than 2,000,000 items writes
        // fine but fails to read back.
        o.writeInt(list.size)
        for (it in list) o.writeItem(it)
        o.flush()
    }

    /** Liest nur den Header. null – unbekannte Version oder fremde Quelle. */
    fun readHeader(input: InputStream, url: String): Cached? {
        val i = DataInputStream(input)
        val h = readHead(i, url) ?: return null
        return Cached(
            emptyList(), h.epg, h.order, h.counts ?: emptyMap(), h.bytes, h.hidden,
        )
    }

    /** Liest den vollen Index. null – unbekannte Version oder fremde Quelle → neu parsen. */
    fun read(
        input: InputStream,
        url: String,
        hidden: Set<String> = emptySet(),
        check: (() -> Unit)? = null,
    ): Cached? {
        val i = DataInputStream(input)
        val h = readHead(i, url) ?: return null
        val n = i.readCount()
        val pool = StringPool()
        val counts = HashMap<String, Int>()
        // Ausgeblendete Items (via hidden) werden im Lese-Loop übersprungen – danach hält
        // die Liste nur sichtbare; ohne hidden wird komplett gelesen.
        val items = ArrayList<Item>(if (hidden.isEmpty()) n else minOf(n, 4096))
        for (k in 0 until n) {
            readItem(i, h.version, pool, hidden, counts)?.let { items.add(it) }
            // Rückmeldung alle 2000 Items
            if (check != null && k % 2000 == 1999) check.invoke()
        }
        items.trimToSize()
        // v5 headers carry the written counts; for v3/v4 the tally from this read is used, which
        // includes hidden items because they are counted before skipping.
        return Cached(items, h.epg, h.order, h.counts ?: counts, h.bytes, h.hidden)
    }

    /**
     * Returns null for an unknown version or a different source URL; corrupt lengths throw
     * instead.
     */
    private fun readHead(i: DataInputStream, url: String): Head? {
        val v = i.readInt()
        // v3/v4 weiter lesbar; v5 zusätzlich mit hidden, counts[] und bytes[].
        if (v in 3..5) {
            // Both sides are trimmed, so surrounding whitespace in the URL never causes a
            // mismatch.
            if (i.readStr() != url.trim()) return null
            val epgCount = i.readCount()
            val epg = ArrayList<String>(epgCount).also { l ->
                repeat(epgCount) { l.add(i.readStr() ?: "") }
            }
            val order = LinkedHashMap<String, Int>()
            repeat(i.readCount()) { order[i.readStr() ?: ""] = i.readInt() }
            // Older formats have no hidden list and no counts; null tells callers to fall back.
            if (v < 5) return Head(v, epg, order, null, null, emptyMap())
            // v5: ausgeblendete Sprachtags, Original-Zählungen und Roh-Asset-Bytes je Sprachtag.
            val hidden = LangTagLogic.decode(i.readStr())
            val counts = HashMap<String, Int>()
            repeat(i.readCount()) { counts[i.readStr() ?: ""] = i.readInt() }
            val bytes = HashMap<String, Long>()
            repeat(i.readCount()) { bytes[i.readStr() ?: ""] = i.readLong() }
            return Head(v, epg, order, hidden, counts, bytes)
        }
        return null
    }

    class Cached(
        val items: List<Item>,
        val epg: List<String>,
        val order: Map<String, Int>,
        val counts: Map<String, Int>,
        val bytes: Map<String, Long> = emptyMap(),
        /** null = älteres Format ohne Liste ausgeblendeter Sprachtags. */
        val hidden: Set<String>? = null,
    )

    private class Head(
        val version: Int,
        val epg: List<String>,
        val order: Map<String, Int>,
        val hidden: Set<String>?,
        val counts: Map<String, Int>?,
        val bytes: Map<String, Long>,
    )

    private fun DataOutputStream.writeStr(s: String?) {
        /**
         * A length of -1 marks null, so null and the empty string (length 0) stay distinct.
         */
        if (s == null) return writeInt(-1)
        val b = s.toByteArray(Charsets.UTF_8)
        writeInt(b.size); write(b)
    }

    private fun DataInputStream.readStr(): String? {
        val n = readInt()
        if (n < 0) return null
        // The check runs before allocating, so a corrupt length cannot request a huge buffer.
        if (n > MAX_STR) throw IOException("Zwischenspeicher beschädigt")
        val b = ByteArray(n); readFully(b)
        return String(b, Charsets.UTF_8)
    }

    // Hard-Fail auch beim Überspringen: ein korrupter Längen-Stamm darf die Lese-Schleife
    // nicht endlos laufen lassen (EOF → Exception).
    private fun DataInputStream.skipStr() {
        var n = readInt()
        if (n < 0) return
        if (n > MAX_STR) throw IOException("Zwischenspeicher beschädigt")
        while (n > 0) {
            val k = skipBytes(n)
            // skipBytes may return 0 without EOF; reading one byte either makes progress or proves
            // EOF, so the loop always ends.
            if (k <= 0) { if (read() < 0) throw EOFException(); n-- } else n -= k
        }
    }

    // Hard-Fail bei unplausibler Zählung.
    private fun DataInputStream.readCount(): Int {
        val n = readInt()
        if (n < 0 || n > MAX_COUNT) throw IOException("Zwischenspeicher beschädigt")
        return n
    }

    private fun DataOutputStream.writeItem(it: Item) {
        writeStr(it.id)
        // The ordinal is stored, so reordering Kind entries changes the meaning of existing files.
        writeInt(it.kind.ordinal)
        // The language tag directly follows kind because readItem needs it before the title to
        // decide whether to skip.
        writeStr(it.lang)
        writeStr(it.title)
        // -1 stands for null, and the reader turns any negative year into null.
        writeInt(it.year ?: -1)
        writeStr(it.url)
        writeStr(it.logo)
        writeStr(it.group)
        writeStr(it.quality)
        writeStr(it.tvgId)
        writeInt(it.episodes.size)
        for (e in it.episodes) {
            writeInt(e.season); writeInt(e.num)
            writeStr(e.title); writeStr(e.url); writeStr(e.quality)
            writeInt(e.variants.size)
            for (v in e.variants) {
                writeStr(v.url); writeStr(v.label); writeStr(v.quality); writeStr(v.lang)
            }
        }
    }

    private fun readItem(
        i: DataInputStream, version: Int, pool: StringPool,
        hidden: Set<String>, counts: HashMap<String, Int>,
    ): Item? {
        val id = i.readStr().orEmpty()
        val kind = Kind.entries.getOrNull(i.readInt())
            ?: throw IOException("Zwischenspeicher beschädigt")
        // Sprachtag vorangestellt (ab v4): Teil des Zählers, und ist er ausgeblendet, wird das
        // Item nur übersprungen – keine Titel-/Episoden-Objekte entstehen.
        val preLang = if (version >= 4) pool.of(i.readStr() ?: "?") else null
        if (preLang != null) {
            counts[preLang] = (counts[preLang] ?: 0) + 1
            if (preLang in hidden) { i.skipItemRest(); return null }
        }
        val titleRaw = i.readStr().orEmpty()
        val title = if (kind == Kind.LIVE) TitleText.decode(titleRaw) else TitleText.title(titleRaw)
        val year = i.readInt().takeIf { it >= 0 }
        val url = i.readStr().orEmpty()
        val logo = i.readStr()
        val group = pool.of(i.readStr().orEmpty())
        // Häufige Texte werden über den StringPool dedupliziert.
        val quality = pool.ofOrNull(i.readStr())
        val tvgId = i.readStr()
        val neps = i.readCount()
        val eps = ArrayList<Episode>(neps)
        repeat(neps) {
            val season = i.readInt(); val num = i.readInt()
            val epTitle = pool.of(i.readStr().orEmpty())
            val epUrl = i.readStr().orEmpty()
            val epQuality = pool.ofOrNull(i.readStr())
            val nv = i.readCount()
            // Eine einzelne Variante wird nicht gehalten (leere Liste).
            val variants: List<Variant> = if (nv == 0) emptyList() else ArrayList<Variant>(nv).also { vl ->
                repeat(nv) {
                    vl.add(Variant(
                        url = i.readStr().orEmpty(), label = pool.of(i.readStr().orEmpty()),
                        quality = pool.ofOrNull(i.readStr()), lang = pool.ofOrNull(i.readStr()),
                    ))
                }
            }.let { l -> if (l.size <= 1) emptyList() else l }
            eps.add(Episode(season, num, epTitle, epUrl, variants, epQuality))
        }
        // The also block applies only to the derived tag; v4+ tags were already counted above, so
        // nothing is counted twice. Older items are parsed fully before being dropped.
        val lang = preLang ?: pool.of(LangTagLogic.of(group, titleRaw, kind == Kind.LIVE))
            .also { counts[it] = (counts[it] ?: 0) + 1; if (it in hidden) return null }
        return Item(
            id = id, kind = kind, title = title, year = year, url = url,
            logo = logo, group = group, episodes = EpisodeTable.of(eps, pool),
            quality = quality, tvgId = tvgId,
            // ab v4: Sprachtag kommt mit; ältere Formate: aus group+titleRaw ableiten
            lang = lang,
        )
    }

    /** Exakt parallele Struktur zum Lesen eines ausgeblendeten Items – muss mit writeItem
     *  bitgenau übereinstimmen (sonst geht die Stream-Ausrichtung kaputt). */
    private fun DataInputStream.skipItemRest() {
        // Must mirror writeItem field by field after the language tag; any mismatch misaligns
        // every following item.
        skipStr()                                            // title
        readInt()                                            // year
        skipStr(); skipStr()                                 // url, logo
        skipStr()                                            // group
        skipStr()                                            // quality
        skipStr()                                            // tvgId
        val neps = readCount()
        repeat(neps) {
            readInt(); readInt()
            skipStr(); skipStr(); skipStr()
            val nv = readCount()
            repeat(nv) { skipStr(); skipStr(); skipStr(); skipStr() }
        }
    }
}
