package com.gallera.stream

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Xtream-Codes-Logik ohne Android-Abhängigkeiten: baut `player_api`-URLs, Stream-URLs,
 * die `.xtser`-Lazy-Serien-URL (+ Parser) und die M3U-Zeilen. Alles hier ist pure Input→Output.
 */
object XtreamLogic {

    data class Acct(val base: String, val user: String, val pass: String)

    /** Serie aus `get_series`; wird als ein einzelner Lazy-Eintrag ausgegeben. */
    data class Series(val id: String, val name: String, val cover: String?, val group: String)

    private val GET = Regex("""^(https?://[^?#]+?)/(?:get|player_api)\.php\?(.*)$""", RegexOption.IGNORE_CASE)
    private val SAFE = Regex("[A-Za-z0-9._~-]+")
    private val EXT = Regex("[A-Za-z0-9]{2,5}")
    private val YEAR_IN_NAME = Regex("[(\\[](19|20)\\d{2}[)\\]]")
    private val YEAR = Regex("(19|20)\\d{2}")
    const val LAZY_EXT = "xtser"
    private val LAZY_URL = Regex("""^(https?://.+?)/series/([^/]+)/([^/]+)/(\d+)\.xtser$""")

    /** Erkennt eine Xtream-Codes-`get.php`/`player_api.php`-Adresse und extrahiert Server/`user`/`pass`. */
    fun fromUrl(url: String): Acct? {
        val m = GET.find(url.trim()) ?: return null
        val q = m.groupValues[2].split('&').associate { p ->
            val i = p.indexOf('=')
            if (i <= 0) return@associate "" to ""
            p.substring(0, i).lowercase() to runCatching { URLDecoder.decode(p.substring(i + 1), "UTF-8") }
                .getOrElse { p.substring(i + 1) }
        }
        val u = q["username"]?.takeIf { it.isNotEmpty() } ?: return null
        val p = q["password"]?.takeIf { it.isNotEmpty() } ?: return null
        // Server = alles vor /<get|player_api>.php (etwaige Pfad-Präfixe mitnehmen).
        val base = m.groupValues[1].trimEnd('/')
        return Acct(base, u, p)
    }

    private fun qEnc(s: String) = URLEncoder.encode(s, "UTF-8")

    /**
     * Pfadsegment für user/pass: sichere Werte bleiben unverändert, sonst wird
     * Percent-Kodierung benutzt (Leerzeichen als %20).
     */
    fun pathPart(s: String): String =
        if (SAFE.matches(s)) s else URLEncoder.encode(s, "UTF-8").replace("+", "%20")
    /** player_api-URL; [action] = null lässt den `action`-Parameter weg. */
    fun api(a: Acct, action: String? = null, extra: String = ""): String =
        "${a.base}/player_api.php?username=${qEnc(a.user)}&password=${qEnc(a.pass)}" +
            (action?.let { "&action=$it" } ?: "") + extra

    /** Container-Endung sauber halten — fehlt/unsauber ⇒ [def]. */
    private fun ext(raw: String?, def: String): String =
        raw?.trim()?.trimStart()?.takeIf { it.matches(EXT) } ?: def

    fun liveUrl(a: Acct, id: String) = "${a.base}/live/${pathPart(a.user)}/${pathPart(a.pass)}/$id"
    fun movieUrl(a: Acct, id: String, ext: String?) =
        "${a.base}/movie/${pathPart(a.user)}/${pathPart(a.pass)}/$id.${ext(ext, "mp4")}"
    fun episodeUrl(a: Acct, id: String, ext: String?) =
        "${a.base}/series/${pathPart(a.user)}/${pathPart(a.pass)}/$id.${ext(ext, "mkv")}"

    /** M3U-Attribut-sicher: keine `"`/Zeilenumbrüche (brechen den Tag-Parser). */
    fun attr(s: String?): String = (s ?: "").replace('"', '\'').replace('\r', ' ').replace('\n', ' ').trim()

    /** Titel-sicher: keine `,` (trennt den Titel beim EXTINF-Parser) und keine Zeilenumbrüche. */
    fun name(s: String?): String = (s ?: "").replace(',', '‚').replace('\r', ' ').replace('\n', ' ').trim()

    /** ID nur aus Ziffern (sonst unbrauchbarer URL-Pfad). */
    private fun idOf(o: Map<String, String?>, key: String): String? =
        o[key]?.trim()?.takeIf { it.isNotEmpty() && it.all(Char::isDigit) }

    /** Gruppenname auflösen; unbekannte/fehlende Kategorie ⇒ „Sonstige“ (nie leer/kaputt). */
    private fun group(o: Map<String, String?>, cats: Map<String, String>): String =
        o["category_id"]?.trim()?.let { cats[it]?.takeIf { n -> n.isNotBlank() } } ?: "Sonstige"

    fun header(a: Acct) =
        "#EXTM3U url-tvg=\"${a.base}/xmltv.php?username=${qEnc(a.user)}&password=${qEnc(a.pass)}\""

    /**
     * Ein Live-Kanal-Objekt → M3U-Eintrag, oder null wenn nicht brauchbar. `tv_archive:1`
     * ergibt Catch-up-Attribute; `catchup-days` kommt aus `tv_archive_duration`.
     */
    fun liveEntry(a: Acct, o: Map<String, String?>, cats: Map<String, String>): String? {
        val id = idOf(o, "stream_id") ?: return null
        val nm = name(o["name"]).ifEmpty { return null }
        return StringBuilder(160).append("#EXTINF:-1")
            .apply {
                o["epg_channel_id"]?.let { attr(it).takeIf { x -> x.isNotEmpty() }?.let { x -> append(" tvg-id=\"").append(x).append('"') } }
                o["stream_icon"]?.let { attr(it).takeIf { x -> x.startsWith("http") }?.let { x -> append(" tvg-logo=\"").append(x).append('"') } }
                append(" group-title=\"").append(attr(group(o, cats))).append('"')
                if (o["tv_archive"]?.trim() == "1") {
                    // catchup-days nur bei positiver Aufbewahrungsdauer.
                    val days = o["tv_archive_duration"]?.trim()?.toIntOrNull()?.takeIf { it > 0 }
                    append(" catchup=\"xc\"")
                    if (days != null) append(" catchup-days=\"").append(days).append('"')
                }
            }
            .append(',').append(nm).append('\n').append(liveUrl(a, id)).toString()
    }

    /** VOD-Eintrag; das Jahr wird an den Titel gehängt, falls es dort noch fehlt. */
    fun movieEntry(a: Acct, o: Map<String, String?>, cats: Map<String, String>): String? {
        val id = idOf(o, "stream_id") ?: return null
        val raw = name(o["name"]).ifEmpty { return null }
        var nm = raw
        if (!YEAR_IN_NAME.containsMatchIn(nm)) {
            val year = (o["year"] ?: o["releaseDate"] ?: o["release_date"])?.let { YEAR.find(it.trim())?.value }
            if (year != null) nm = "$nm ($year)"
        }
        return StringBuilder(160).append("#EXTINF:-1")
            .apply {
                o["stream_icon"]?.let { attr(it).takeIf { x -> x.startsWith("http") }?.let { x -> append(" tvg-logo=\"").append(x).append('"') } }
                append(" group-title=\"").append(attr(group(o, cats))).append("\",")
            }
            .append(nm).append('\n').append(movieUrl(a, id, o["container_extension"])).toString()
    }

    // ── Serien: Lazy-Modell ──────────────────────────────────────────────────

    /** Serie aus `get_series`: braucht eine ID (für `.xtser`). */
    fun seriesOf(o: Map<String, String?>, cats: Map<String, String>): Series? {
        val id = idOf(o, "series_id") ?: return null
        val nm = name(o["name"]).ifEmpty { return null }
        val cover = o["cover"]?.let { attr(it) }?.takeIf { it.startsWith("http") }
        return Series(id, nm, cover, group(o, cats))
    }

    /** Ein Serien-Eintrag = EIN M3U-Item auf eine `.xtser`-URL. */
    fun lazyEntry(a: Acct, s: Series): String {
        // Pfad-Kodierung über pathPart, die parseLazy wieder dekodiert.
        return StringBuilder(160).append("#EXTINF:-1")
            .apply {
                s.cover?.let { append(" tvg-logo=\"").append(it).append('"') }
                append(" group-title=\"").append(attr(s.group)).append("\",")
            }
            .append(s.name).append('\n')
            .append("${a.base}/series/${pathPart(a.user)}/${pathPart(a.pass)}/${s.id}.$LAZY_EXT")
            .toString()
    }

    /** Erkennt eine `.xtser`-URL und extrahiert Server/`user`/`pass`/Serien-ID (null sonst). */
    fun parseLazy(url: String): Pair<Acct, String>? {
        val m = LAZY_URL.find(url) ?: return null
        return Acct(
            m.groupValues[1],
            decodeLazyPart(m.groupValues[2]),
            decodeLazyPart(m.groupValues[3]),
        ) to m.groupValues[4]
    }

    private fun decodeLazyPart(value: String): String =
        runCatching { URLDecoder.decode(value.replace("+", "%2B"), "UTF-8") }.getOrDefault(value)

    /** URL/Label-Paare einer Lazy-Serie; leer, wenn das Item keine reine `.xtser`-Serie ist. */
    fun lazyUrls(i: Item): List<Pair<String, String>> {
        if (i.kind != Kind.SERIES || i.episodes.size != 1) return emptyList()
        val episode = i.episodes[0]
        val defined = episode.variants
        val source = defined.ifEmpty {
            listOf(Variant(episode.url, "", episode.quality, null))
        }
        if (!source.all { parseLazy(it.url) != null }) return emptyList()
        return source.map { it.url to it.label }
    }

    fun isLazy(i: Item): Boolean = lazyUrls(i).isNotEmpty()

    // ── Episoden ──

    /**
     * Liefert (Staffel, Episode, Stream-URL) einer Episode oder null. Gültig sind
     * Staffel 0..99 und Episode 0..9999 (deckt Specials/S00 ab).
     */
    fun episodeParts(a: Acct, o: Map<String, String?>, seasonKey: Int?): Triple<Int, Int, String>? {
        val id = idOf(o, "id") ?: return null
        val s = o["season"]?.trim()?.toIntOrNull() ?: seasonKey ?: 1
        val e = o["episode_num"]?.trim()?.toIntOrNull() ?: return null
        if (s !in 0..99 || e !in 0..9999) return null
        return Triple(s, e, episodeUrl(a, id, o["container_extension"]))
    }

    /**
     * Eine `get_series_info`-Episode → M3U-Eintrag; der Titel ist der Serienname mit
     * zweistelliger Staffel- und Episodennummer. Null bei ungültiger Episode.
     */
    fun episodeEntry(a: Acct, series: Series, o: Map<String, String?>, seasonKey: Int?): String? {
        val (s, e, url) = episodeParts(a, o, seasonKey) ?: return null
        return StringBuilder(160).append("#EXTINF:-1")
            .apply {
                series.cover?.let { append(" tvg-logo=\"").append(it).append('"') }
                append(" group-title=\"").append(attr(series.group)).append("\",")
            }
            .append(series.name).append(" S")
            .append(s.toString().padStart(2, '0')).append('E').append(e.toString().padStart(2, '0'))
            .append('\n').append(url).toString()
    }

    /**
     * Kontostatus aus `user_info`: false bei `auth` = 0 oder gesperrtem/abgelaufenem Status,
     * true bei `auth` = 1, sonst null (unbekannt).
     */
    fun authOk(auth: String?, status: String?): Boolean? = when {
        auth?.trim() == "0"                                     -> false
        status != null && status.trim().lowercase() in setOf("disabled", "banned", "expired") -> false
        auth?.trim() == "1"                                     -> true
        else                                                    -> null
    }

    /** Prüft, ob der Antwortkörper wie eine M3U-Datei beginnt. */
    fun looksLikeM3u(head: String): Boolean = head.trimStart().let { it.startsWith("#EXTM3U") || it.startsWith("#EXTINF") }
}
