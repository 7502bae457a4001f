package com.gallera.stream

import java.io.IOException
import java.net.URLEncoder

// Reine (Android-freie) Logik für Playlist-Laden & Validieren.
object PlaylistLogic {
    private const val MAX_LEN = 4096

    // Maximal ein Treffer je Schlüssel behalten (erste Vorkommen gewinnen).
    fun <T> firstPerKey(list: List<T>, key: (T) -> String): List<T> {
        // A capacity of twice the size keeps the set under the default 0.75 load factor, so it
        // never rehashes.
        val seen = HashSet<String>(2 * list.size)
        val out = ArrayList<T>(list.size)
        // add() returns false for a repeated key, so later duplicates are dropped and input order
        // is kept.
        for (e in list) if (seen.add(key(e))) out.add(e)
        return out
    }

    // Schlüssel doppelter Titel (Suche): normierter Name, Jahr, ID-Familie.
    fun dedup(name: String, year: Int?, idx: String): String = "$name|${year ?: 0}|$idx"

    // Name ohne Zusätze in Klammern, klein, ohne Akzente und Satzzeichen.
    fun normName(s: String): String =
        SearchIndex.norm(s.replace(Regex("\\s*[\\[(][^\\])]*[\\])]"), "")).replace(Regex("[^a-z0-9]+"), " ").trim()

    // Letzte Jahreszahl im Namen, z. B. "Dune (2021)" → 2021.
    fun yearOf(s: String): Int? = Regex("\\b(19|20)\\d\\d\\b").findAll(s).lastOrNull()?.value?.toInt()

    // ID-Familie: Präfix vor dem ersten '_' (Serien "s_…"). Film-IDs sind der Hash der URL ohne '_' und
    // bilden eine Familie, so fallen Kopien desselben Films (gleicher Name, gleiches Jahr) zusammen.
    fun idxOf(id: String): String = id.substringBefore('_', "")

    // "http(s)://host[:port]" + optionaler Pfad/Query/Fragment — Host ist Pflicht.
    private val HTTP_URL =
        Regex("""^https?://[^\s/?#:@]+(:\d{1,5})?([/?#]\S*)?$""", RegexOption.IGNORE_CASE)

    // Akzeptiert http(s)-URLs, interne file://-Imports UND Stalker-Portale. Gibt die getrimmte URL
    // (bzw. die neu kodierte Stalker-Quelle) zurück, sonst null.
    fun normalizeUrl(raw: String): String? {
        val u = raw.trim()
        // Empty or over-long input is rejected before any regex or Stalker parsing.
        if (u.isEmpty() || u.length > MAX_LEN) return null
        // Stalker-Portal: über StalkerLogic.parse validieren und neu kodieren.
        if (StalkerLogic.isSource(u)) return StalkerLogic.parse(u)?.encode()
        // Nur app-interne Imports (file:///…/files/imports/<n>.m3u), kein beliebiger lokaler Pfad.
        if (u.startsWith("file:///")) {
            // Any ".." is rejected outright, so a path cannot climb out of the imports folder.
            val ok = u.contains("/files/imports/") && u.endsWith(".m3u", ignoreCase = true) && !u.contains("..")
            return if (ok) u else null
        }
        // user:pass@-Userinfo nur für die Prüfung entfernen; zurückgegeben wird die URL unverändert.
        val body = Regex("""^(https?://)[^/@\s]*@""", RegexOption.IGNORE_CASE).replaceFirst(u, "$1")
        // The userinfo was stripped only for the match, so the returned URL still contains any
        // user:pass@.
        return if (HTTP_URL.matches(body)) u else null
    }

    // URL-encode eines Query-Werts — Benutzername/Passwort können & = + oder Leerzeichen enthalten.
    private fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

    // Xtream-Einrichtung → Standard-M3U-URL bauen (get.php). Schema ergänzen falls fehlend; Query-Werte
    // URL-encoden. null wenn unvollständig/ungültig.
    fun xtreamUrl(host: String, user: String, pass: String): String? {
        // Trailing slashes are removed so that "/get.php" does not produce "//".
        val h = host.trim().trimEnd('/'); val u = user.trim(); val p = pass.trim()
        if (h.isEmpty() || u.isEmpty() || p.isEmpty()) return null
        // If no scheme is given, plain http is assumed, never https.
        val base = if (h.startsWith("http://", true) || h.startsWith("https://", true)) h else "http://$h"
        normalizeUrl(base) ?: return null
        return "$base/get.php?username=${enc(u)}&password=${enc(p)}&type=m3u_plus&output=ts"
    }

    // Verständliche Meldung aus einem HTTP-Fehlercode statt einer rohen Zahl.
    fun httpError(code: Int): String = when (code) {
        401, 403 -> "Zugang abgelehnt ($code). Benutzername, Passwort oder Abo prüfen."
        404 -> "Playlist nicht gefunden (404). Adresse prüfen."
        // 458 and 509 fall outside 429's range and need listing; 509 must precede 500..599.
        429, 458, 509 -> "Der Anbieter begrenzt gerade die Verbindungen ($code). Später erneut versuchen."
        // This must stay above 500..599, because when takes the first matching branch.
        512 -> "Der Server des Anbieters lehnt die Verbindung ab (512). Meist ist die Server-Adresse nicht mehr aktuell oder gesperrt. Beim Anbieter nach der aktuellen Adresse fragen."
        in 500..599 -> "Der Anbieter hat gerade ein Problem ($code). Später erneut versuchen."
        else -> "Server antwortet mit Fehler $code."
    }

    // Speicher-voll-Heuristik anhand der Fehlermeldung.
    const val NO_SPACE = "Zu wenig freier Speicherplatz auf dem Gerät. Bitte Platz schaffen (z. B. unbenutzte Apps löschen) und erneut versuchen."
    fun noSpace(e: Throwable): Boolean {
        val m = e.message ?: return false
        // "ENOSPC" is matched case-sensitively; "No space left" ignores case.
        return m.contains("ENOSPC") || m.contains("No space left", true)
    }

    // Nur transiente Fehler lohnen einen Wiederholversuch; ungültig/unbekannter Host nicht.
    fun retryable(e: Throwable): Boolean = when (e) {
        is PlaylistError -> false
        is java.net.UnknownHostException -> false
        is javax.net.ssl.SSLException -> false
        is java.net.ConnectException -> false
        is IOException -> !noSpace(e)
        else -> false
    }

    // Einheitliche deutsche Meldung.
    fun friendlyError(e: Throwable): String = when (e) {
        is PlaylistError -> e.message ?: "Laden fehlgeschlagen."
        is java.net.UnknownHostException -> "Server nicht gefunden. Adresse und Internetverbindung prüfen."
        is java.net.SocketTimeoutException -> "Zeitüberschreitung: Der Server antwortet nicht."
        is java.net.ConnectException -> "Keine Verbindung zum Server."
        // Unterklasse vor der SSL-Basis prüfen.
        is javax.net.ssl.SSLPeerUnverifiedException -> "Das Zertifikat des Anbieters passt nicht zur Server-Adresse. Beim Anbieter nach einer aktuellen Adresse fragen."
        is javax.net.ssl.SSLException -> "Sichere Verbindung fehlgeschlagen (Zertifikat)."
        is IllegalArgumentException -> "Ungültige Adresse."
        is OutOfMemoryError -> "Die Playlist ist zu groß für den Speicher dieses Geräts."
        is IOException -> if (noSpace(e)) NO_SPACE else "Verbindung unterbrochen. Bitte erneut versuchen."
        else -> "Laden fehlgeschlagen (${e.javaClass.simpleName})."
    }
}
