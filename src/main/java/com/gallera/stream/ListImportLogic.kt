/*
 * Parses an imported list file into uniform title rows and matches them to playlist items. parse
 * picks the format from the content: a PK signature goes to the ZIP reader, which feeds known CSV
 * entries to parseCsv. Text starting with '<' goes to the MyAnimeList regex reader, '[' or '{' to
 * the Trakt JSON walker, and anything else to the CSV reader built on csvRows. match then looks
 * each row up by normalized title among non-live items and returns deduplicated item-status pairs.
 */
package com.gallera.stream

import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Universeller Listen-Import. Erkennt das Format am Inhalt (der Dateiname bestimmt nur den
 * Standard-Status) und normalisiert alles auf dieselben Titelzeilen, die dann an [MatchLogic] gehen.
 *
 *  - ZIP-Archiv mit watchlist.csv / watched.csv / ratings.csv
 *  - CSV (Titel-Spalte "name" oder "title", optional "year")
 *  - Trakt-JSON
 *  - MyAnimeList-XML (Anime)
 *
 * Die JSON-/XML-Pfade sind reine String/Regex-Logik ohne Android-Abhängigkeiten.
 */
object ListImportLogic {

    enum class Status { WATCHED, WATCHLIST }

    data class Row(
        val title: String,
        val year: Int?,
        val status: Status,
        /** true = Serie, false = Film, null = unbekannt (dann notgedrungen nach Titel) */
        val series: Boolean?,
    )

    /** Liste → abgeglichene Status-Zuordnungen. */
    fun match(rows: List<Row>, items: List<Item>): List<Pair<Item, Status>> {
        // Index über den normalisierten Suchtitel aller Nicht-Live-Einträge.
        val byNorm = items.filter { it.kind != Kind.LIVE }
            .groupBy { MatchLogic.norm(MatchLogic.searchTitle(it.title)) }
        val out = ArrayList<Pair<Item, Status>>()
        val seen = HashSet<String>()
        for (r in rows) {
            // Rows whose normalized title has no indexed item are dropped; the row title is
            // normalized directly, while item titles first pass through searchTitle.
            val cands = byNorm[MatchLogic.norm(r.title)] ?: continue
            // The first candidate in playlist order that fits wins. A missing year on either side
            // passes; otherwise a row year of 1999 accepts items from 1998 to 2000 but rejects
            // 2001. A null series flag accepts any kind, true requires SERIES, and false requires
            // any other kind.
            val item = cands.firstOrNull { i ->
                // Jahr darf um bis zu ±1 abweichen, sonst wird der Kandidat verworfen.
                (r.year == null || i.year == null ||
                    kotlin.math.abs(r.year - i.year!!) <= 1) &&
                    (r.series == null || (i.kind == Kind.SERIES) == r.series)
            } ?: continue
            // The key joins item id and status, so duplicates of the same item and status
            // collapse, while the same item may appear once per status.
            if (seen.add(item.id + r.status)) out.add(item to r.status)
        }
        return out
    }

    /** Erkennt das Format und liefert die normalisierten Zeilen. */
    fun parse(fileName: String, bytes: ByteArray): List<Row> {
        val lower = fileName.lowercase()
        // ZIP-Archiv (Signatur "PK")
        if (bytes.size > 3 && bytes[0] == 0x50.toByte() && bytes[1] == 0x4B.toByte()) return parseZip(bytes)
        // The BOM and leading whitespace are removed so that the first character decides the
        // format.
        val text = String(bytes, Charsets.UTF_8).removePrefix("\uFEFF").trimStart()
        return when {
            text.startsWith("<") -> parseMal(text)
            text.startsWith("[") || text.startsWith("{") -> {
                // A name containing watchlist or plan makes WATCHLIST the default; the ZIP and MAL
                // paths set the status themselves.
                val st = if (lower.contains("watchlist") || lower.contains("plan"))
                    Status.WATCHLIST else Status.WATCHED
                parseTrakt(text, st)
            }
            else -> {
                val st = if (lower.contains("watchlist") || lower.contains("plan"))
                    Status.WATCHLIST else Status.WATCHED
                parseCsv(text, st)
            }
        }
    }

    // ---- ZIP -----------------------------------------------------------------

    /** Liest die bekannten CSV-Dateien aus dem Archiv; andere Einträge werden übersprungen. */
    private fun parseZip(bytes: ByteArray): List<Row> {
        val out = ArrayList<Row>()
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                // Only the last path segment counts, so a nested export/watched.csv is still
                // recognized; directories and other files leave st null and are skipped.
                val name = entry.name.substringAfterLast('/').lowercase()
                val st = if (!entry.isDirectory && name.endsWith(".csv")) {
                    when (name) {
                        "watchlist.csv" -> Status.WATCHLIST
                        "watched.csv", "ratings.csv" -> Status.WATCHED
                        else -> null
                    }
                } else null
                if (st != null) {
                    // readBytes consumes only the current entry's data before the loop moves on.
                    val text = String(zip.readBytes(), Charsets.UTF_8).removePrefix("\uFEFF")
                    out.addAll(parseCsv(text, st))
                }
                entry = zip.nextEntry
            }
        }
        return out
    }

    // ---- CSV -----------------------------------------------------------------

    // --- CSV: tolerant gegen RFC-4180-Anführungszeichen ("Matrix, The") ---

    fun parseCsv(text: String, status: Status): List<Row> {
        val rows = csvRows(text)
        if (rows.isEmpty()) return emptyList()
        // The first non-blank row is the header; column names are compared trimmed and
        // lower-cased.
        val header = rows.first().map { it.trim().lowercase() }
        val nameIdx = header.indexOfFirst { it == "name" || it == "title" }
        if (nameIdx < 0) return emptyList()
        val yearIdx = header.indexOf("year")
        val out = ArrayList<Row>()
        for (cols in rows.drop(1)) {
            val title = cols.getOrNull(nameIdx)?.trim().orEmpty()
            if (title.isEmpty()) continue
            // With no year column, yearIdx is -1 and getOrNull returns null, so such rows carry no
            // year; unparsable years also become null.
            val year = cols.getOrNull(yearIdx)?.trim()?.toIntOrNull()
            out.add(Row(title, year, status, null))
        }
        return out
    }

    /** Minimaler RFC-4180-Parser: Anführungszeichen-Felder mit Kommas/Zeilenumbrüchen. */
    fun csvRows(text: String): List<List<String>> {
        val rows = ArrayList<List<String>>()
        var cur = ArrayList<String>()
        val f = StringBuilder()
        var quoted = false
        var i = 0
        while (i < text.length) {
            val c = text[i]
            when {
                quoted -> when {
                    // Inside quotes a doubled quote yields one literal quote, and commas or
                    // newlines are kept as text, so "Matrix, The" stays one field.
                    c == '"' && i + 1 < text.length && text[i + 1] == '"' -> { f.append('"'); i++ }
                    c == '"' -> quoted = false
                    else -> f.append(c)
                }
                // A quote opens quoting wherever it appears in a field, not only at its start.
                c == '"' -> quoted = true
                c == ',' -> { cur.add(f.toString()); f.setLength(0) }
                c == '\n' -> { cur.add(f.toString()); f.setLength(0); rows.add(cur); cur = ArrayList() }
                // Carriage returns outside quotes are dropped, so CRLF files split the same way as
                // LF files.
                c == '\r' -> {}
                else -> f.append(c)
            }
            i++
        }
        // Flushes a last line that has no trailing newline.
        if (f.isNotEmpty() || cur.isNotEmpty()) { cur.add(f.toString()); rows.add(cur) }
        // Leerzeilen raus.
        return rows.filter { r -> r.isNotEmpty() && r.any { it.isNotBlank() } }
    }

    private fun tag(block: String, name: String): String? {
        // Only the first occurrence is used, matched lazily across line breaks.
        val m = Regex("<$name>(.*?)</$name>", RegexOption.DOT_MATCHES_ALL).find(block) ?: return null
        return unxml(m.groupValues[1])
    }

    /** CDATA und XML-Entities wie &amp; rückgängig machen. */
    private fun unxml(s: String): String {
        var t = s.trim()
        // 9 and 3 are the lengths of the CDATA opening and closing markers.
        if (t.startsWith("<![CDATA[") && t.endsWith("]]>")) t = t.substring(9, t.length - 3)
        return t.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
            .replace("&quot;", "\"").replace("&apos;", "'").replace("&#39;", "'").trim()
    }

    // ---- MyAnimeList XML -----------------------------------------------------

    /** Zeilen ohne Jahr – der Abgleich läuft hier nur über den Titel. */
    fun parseMal(xml: String): List<Row> =
        Regex("<anime>(.*?)</anime>", RegexOption.DOT_MATCHES_ALL).findAll(xml).mapNotNull { m ->
            val b = m.groupValues[1]
            val title = tag(b, "series_title")?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            val stat = tag(b, "my_status").orEmpty().lowercase()
            // Statuses containing plan, such as Plan to Watch, become WATCHLIST; every other or
            // missing status counts as watched.
            val status = if (stat.contains("plan")) Status.WATCHLIST else Status.WATCHED
            val type = tag(b, "series_type").orEmpty().lowercase()
            // Any type other than movie, including a missing one, marks the row as a series.
            Row(title, null, status, series = type != "movie")
        }.toList()

    // ---- Trakt JSON ----------------------------------------------------------

    /** [defaultStatus] gilt, sofern ein Eintrag nicht als Watchlist-Eintrag erkennbar ist. */
    fun parseTrakt(json: String, defaultStatus: Status): List<Row> {
        // Malformed JSON yields no rows instead of an exception.
        val root = runCatching { JSONTokener(json).nextValue() }.getOrNull() ?: return emptyList()
        val out = ArrayList<Row>()
        fun row(obj: JSONObject, series: Boolean?, wrapper: JSONObject?) {
            val title = obj.optString("title").trim()
            if (title.isEmpty()) return
            // Nur `listed_at` ohne Watch-Felder → Watchlist.
            val status = if (wrapper != null && wrapper.has("listed_at") &&
                !wrapper.has("watched_at") && !wrapper.has("last_watched_at") &&
                !wrapper.has("plays")
            ) Status.WATCHLIST else defaultStatus
            // A missing, zero or negative year becomes null, so matching ignores it.
            val y = obj.optInt("year", 0).takeIf { it > 0 }
            out.add(Row(title, y, status, series))
        }
        // Recurses through arrays and into the values of objects that lack movie, show and title,
        // so entries are found at any nesting depth; scalars are ignored.
        fun walk(v: Any?) {
            when (v) {
                is JSONArray -> for (i in 0 until v.length()) walk(v.opt(i))
                is JSONObject -> {
                    val movie = v.optJSONObject("movie")
                    val show = v.optJSONObject("show")
                    when {
                        // When both movie and show are present, movie wins; the outer object is
                        // passed so that its watch fields decide the status.
                        movie != null -> row(movie, series = false, wrapper = v)
                        show != null -> row(show, series = true, wrapper = v)
                        // Bare title objects have no wrapper, so they always take defaultStatus
                        // and an unknown kind.
                        v.has("title") -> row(v, series = null, wrapper = null)
                        else -> v.keys().forEach { walk(v.opt(it)) }
                    }
                }
                else -> {}
            }
        }
        walk(root)
        return out
    }
}
