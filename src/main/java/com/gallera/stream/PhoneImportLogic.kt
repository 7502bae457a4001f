/*
 * Builds the HTML pages of a phone-side import site and parses its form posts, through which a
 * playlist link, an Xtream login or a file is sent to the TV together with the four-digit code
 * shown there. A language index chooses each text through tr: 0 is German, 1 is English, and other
 * indices ask I18nCore.translate, with English as the fallback. langIndex derives that index from
 * an Accept-Language header. page assembles fixed send forms plus optional sections switched on by
 * Features. Posted bodies come back through parseForm and then toInput, and message renders the
 * short result page. No state is kept between calls.
 */
package com.gallera.stream

/**
 * Seiten des Telefon-Imports. PURE Logik — testbar.
 */
object PhoneImportLogic {

    /** Schaltet optionale Abschnitte der Eingabeseite ein. */
    class Features(val upload: Boolean = false, val transfer: Boolean = false,
                   val crash: Boolean = false, val epg: Boolean = false,
                   val list: Boolean = false)

    fun parseForm(body: String): Map<String, String> =
        body.split('&').filter { it.contains('=') }.associate {
            // Only the first '=' splits a pair, so "a=b=c" maps a to "b=c".
            java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to
                java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    /** Eingaben → [PhoneInput] oder null (ungültig). */
    fun toInput(f: Map<String, String>): PhoneInput? {
        // A non-blank url decides the result alone, and the Xtream fields are read only when url
        // is empty after trimming.
        val url = f["url"].orEmpty().trim()
        return when {
            url.isNotEmpty() ->
                if (url.startsWith("http://") || url.startsWith("https://"))
                    // The empty host, user and pass mark this as a link import;
                    // PhoneInput.isXtream is false because url is not blank.
                    PhoneInput(url, "", "", "") else null
            else -> {
                val host = f["host"].orEmpty().trim()
                val user = f["user"].orEmpty().trim()
                // The password is trimmed like the other fields, so leading and trailing spaces
                // never reach PhoneInput.
                val pass = f["pass"].orEmpty().trim()
                // All three fields are required, and one blank field gives null. The result has
                // url "", which makes isXtream true.
                if (host.isNotEmpty() && user.isNotEmpty() && pass.isNotEmpty())
                    PhoneInput("", host, user, pass) else null
            }
        }
    }

    /** Vierstelliger Kopplungs-Code. */
    fun newCode(rnd: java.util.Random): String = (1000 + rnd.nextInt(9000)).toString()

    /** Sprache aus Accept-Language (fehlt/unbekannt → Englisch, [1]). PURE. */
    fun langIndex(accept: String): Int {
        // Entries are checked in header order and q weights are ignored. For "fr-CH;q=0.9,
        // de;q=0.8", "fr" is tried first and its index is returned if CODES contains it; otherwise
        // "de" is tried.
        for (e in accept.split(',')) {
            // Drops the q part, the surrounding spaces and any region subtag, so " en-US;q=0.5"
            // becomes "en".
            val code = e.substringBefore(';').trim().substringBefore('-').lowercase()
            val i = I18nCore.CODES.indexOf(code)
            if (i >= 0) return i
        }
        // Used when no entry matches a code in CODES.
        return 1
    }

    /** Text für Sprache [li]: 0 = de, 1 = en, sonst Übersetzung von [de], ersatzweise [en]. */
    private fun tr(li: Int, de: String, en: String): String = when (li) {
        // Indices 0 and 1 return the literals directly without calling translate.
        0 -> de
        // For other indices, a translation equal to the German input counts as missing and the
        // English text is used.
        1 -> en
        else -> I18nCore.translate(de, li).takeIf { it != de } ?: en
    }

    /**
     * Maps true to index 0 (German) and false to index 1 (English).
     */
    fun page(de: Boolean): String = page(if (de) 0 else 1)

    /**
     * Uses the same true-to-0, false-to-1 mapping as the Boolean page overload.
     */
    fun message(de: Boolean, kind: String): String = message(if (de) 0 else 1, kind)

    // JS für Formular-Seiten (Datei-POST an /upload /listimport /restore). PURE.
    private fun sendFileJs(fn: String, path: String, codeId: String, fileId: String, statusId: String) =
        "<script>function $fn(){var f=document.getElementById('$fileId').files[0];" +
        "var c=document.getElementById('$codeId').value;if(!f){return}\n" +
        "document.getElementById('$statusId').textContent='…';" +
        "fetch('$path?code='+encodeURIComponent(c)+'&name='+encodeURIComponent(f.name)," +
        "{method:'POST',body:f})\n" +
        ".then(function(r){return r.text()}).then(function(t)" +
        "{document.open();document.write(t);document.close()})" +
        ".catch(function(){document.getElementById('$statusId').textContent='Error'})}</script>"

    /**
     * Default Features has every flag false, so this page has only the intro and the two /send
     * forms.
     */
    fun page(li: Int): String = page(li, Features())

    /** Haupt-Eingabeseite in Auswahl [li] (siehe [I18nCore.CODES]). PURE.
     *  [feats] schaltet situative Abschnitte ein (Aufrufer liefert sie). */
    fun page(li: Int, feats: Features): String {
        // Only the lang attribute falls back to "en" for an index outside CODES; tr still receives
        // the raw index.
        val lg = I18nCore.CODES.getOrElse(li) { "en" }
        val intro = tr(li, "Sende deine Playlist an den Fernseher. Den Code siehst du auf dem Bildschirm.",
            "Send your playlist to the TV. You can see the code on the screen.")
        // Both send forms post to /send with a field named code. The M3U form carries only url and
        // the Xtream form only host, user and pass, so toInput picks its branch by whichever form
        // was used.
        val m3uTitle = tr(li, "M3U-Link", "M3U link")
        val codeLabel1 = tr(li, "Code vom Fernseher", "Code from the TV")
        val sendUrl = tr(li, "An den Fernseher senden", "Send to TV")
        val xtreamTitle = tr(li, "oder Xtream-Login", "or Xtream login")
        val codeLabel2 = tr(li, "Code vom Fernseher", "Code from the TV")
        // These texts are only placeholders, and the host, user and pass inputs have no required
        // attribute. Missing Xtream fields are therefore rejected only by toInput.
        val hostHint = tr(li, "Server (z. B. http://server.tld:8080)", "Server (e.g. http://server.tld:8080)")
        val userHint = tr(li, "Benutzername", "Username")
        val passHint = tr(li, "Passwort", "Password")
        val sendXt = tr(li, "An den Fernseher senden", "Send to TV")
        // Abschnitt Playlist-Datei vom Handy — nur wenn feats.upload.
        val upload = if (feats.upload) {
            // The ids uc, uf and us and the function name up must match the arguments to
            // sendFileJs below. The button sits outside any form, so only the script sends the
            // file.
            val uTitle = tr(li, "oder Playlist-Datei vom Handy", "or a playlist file from your phone")
            val uCode = tr(li, "Code vom Fernseher", "Code from the TV")
            val uBtn = tr(li, "Datei hochladen", "Upload file")
            "<h2>$uTitle</h2>\n" +
            "<input id=\"uc\" inputmode=\"numeric\" maxlength=\"4\" placeholder=\"$uCode\">\n" +
            "<input id=\"uf\" type=\"file\" accept=\".m3u,.m3u8,.txt,audio/x-mpegurl,application/vnd.apple.mpegurl,text/plain\">\n" +
            "<button onclick=\"up()\">$uBtn</button><p id=\"us\"></p>" +
            sendFileJs("up", "/upload", "uc", "uf", "us")
        } else ""
        // Abschnitt EPG — nur wenn feats.epg.
        val epgHtml = if (feats.epg) {
            // The sample address in the placeholder writes & as &amp; because it sits inside an
            // HTML attribute.
            val eTitle = tr(li, "TV-Guide-Adresse (EPG, XMLTV)", "TV guide address (EPG, XMLTV)")
            // The EPG form posts url-encoded code and epg fields to /epg, which parseForm can
            // read. toInput is not involved, because it looks only at url, host, user and pass.
            val eCode = tr(li, "Code vom Fernseher", "Code from the TV")
            val eBtn = tr(li, "An den Fernseher senden", "Send to TV")
            "<form method=\"post\" action=\"/epg\"><h2>$eTitle</h2>\n" +
            "<input name=\"code\" inputmode=\"numeric\" maxlength=\"4\" placeholder=\"$eCode\" required>\n" +
            "<textarea name=\"epg\" rows=\"3\" placeholder=\"http://…/xmltv.php?username=…&amp;password=…\"></textarea>\n" +
            "<button type=\"submit\">$eBtn</button></form>"
        } else ""
        // Abschnitt Listen-Import — nur wenn feats.list.
        val listHtml = if (feats.list) {
            // The list file input has no accept filter, so any file can be chosen and its format
            // is left to the /listimport handler.
            val lTitle = tr(li, "Listen importieren (Letterboxd, MyAnimeList, Trakt)",
                "Import lists (Letterboxd, MyAnimeList, Trakt)")
            val lInfo = tr(li, "Exportdatei wählen: Letterboxd ZIP oder CSV, MyAnimeList XML, Trakt JSON."
                + " Titel, die in deiner Playlist vorkommen, kommen in Merkliste bzw. Verlauf.",
                "Choose the export file: Letterboxd ZIP or CSV, MyAnimeList XML, Trakt JSON."
                + " Titles found in your playlist go to the watchlist or history.")
            val lCode = tr(li, "Code vom Fernseher", "Code from the TV")
            // The ids lc, lf and ls and the function name lu are wired to sendFileJs just like the
            // upload section.
            val lBtn = tr(li, "Liste hochladen", "Upload list")
            "<h2>$lTitle</h2>\n<p>$lInfo</p>\n" +
            "<input id=\"lc\" inputmode=\"numeric\" maxlength=\"4\" placeholder=\"$lCode\">\n" +
            "<input id=\"lf\" type=\"file\">\n" +
            "<button onclick=\"lu()\">$lBtn</button><p id=\"ls\"></p>" +
            sendFileJs("lu", "/listimport", "lc", "lf", "ls")
        } else ""
        // Abschnitt Geräte-Transfer — nur wenn feats.transfer.
        val transferHtml = if (feats.transfer) {
            "<h2><a href=\"/transfer\">" +
                tr(li, "Einstellungen auf ein anderes Gerät übertragen",
                  "Transfer settings to another device") + "</a></h2>"
        } else ""
        // Abschnitt Absturzbericht — nur wenn feats.crash.
        val crashHtml = if (feats.crash) {
            "<h2><a href=\"/crash\">" + tr(li, "Letzten Absturzbericht anzeigen",
                "Show the last crash report") + "</a></h2>"
        } else ""
        // Sections are joined in a fixed order: head, M3U form, Xtream form, then upload, EPG,
        // list, transfer and crash, each of which is "" when its flag is off. Translated texts are
        // inserted without HTML escaping.
        return "<!doctype html><html lang=\"$lg\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n" +
            "<title>GALLERA Stream</title><style>\n" +
            "body{font-family:system-ui,sans-serif;background:#0B0F19;color:#fff;margin:0;padding:20px;max-width:560px}\n" +
            "h1{font-size:22px}h2{font-size:16px;color:#9aa;margin-top:28px}\n" +
            "input,textarea{width:100%;box-sizing:border-box;padding:14px;margin:6px 0;border-radius:10px;border:1px solid #333;background:#171a26;color:#fff;font-size:16px}\n" +
            "button{width:100%;padding:14px;margin-top:10px;border:0;border-radius:10px;background:#4ADE80;color:#0B0F19;font-size:17px;font-weight:700}\n" +
            "</style></head><body><h1>GALLERA Stream</h1>\n" +
            "<p>$intro</p>\n" +
            "<form method=\"post\" action=\"/send\"><h2>$m3uTitle</h2>\n" +
            "<input name=\"code\" inputmode=\"numeric\" maxlength=\"4\" placeholder=\"$codeLabel1\" required>\n" +
            "<textarea name=\"url\" rows=\"3\" placeholder=\"http://…/playlist.m3u\"></textarea>\n" +
            "<button type=\"submit\">$sendUrl</button></form>\n" +
            "<form method=\"post\" action=\"/send\"><h2>$xtreamTitle</h2>\n" +
            "<input name=\"code\" inputmode=\"numeric\" maxlength=\"4\" placeholder=\"$codeLabel2\" required>\n" +
            "<input name=\"host\" placeholder=\"$hostHint\">\n" +
            "<input name=\"user\" placeholder=\"$userHint\" autocapitalize=\"off\">\n" +
            "<input name=\"pass\" placeholder=\"$passHint\" autocapitalize=\"off\">\n" +
            "<button type=\"submit\">$sendXt</button></form>" + upload + epgHtml + listHtml +
            transferHtml + crashHtml + "</body></html>"
    }

    /** Gerät-zu-Gerät-Transferseite: Sicherung laden + einspielen. PURE. */
    fun transferPage(li: Int): String {
        // Binds li once so that each text below needs only its German and English versions.
        val t = { de: String, en: String -> tr(li, de, en) }
        // The download form is a GET to /backup with code, and it adds pl=1 only when the box is
        // ticked, because browsers do not send unchecked checkboxes. The restore part POSTs the
        // raw file to /restore through sendFileJs, and the response text replaces the whole page.
        // Unlike page, this page sets no lang attribute.
        return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>GALLERA Stream</title><style>" +
            "body{font-family:system-ui,sans-serif;background:#0B0F19;color:#fff;margin:0;padding:20px;max-width:560px}\n" +
            "h1{font-size:22px}h2{font-size:16px;color:#9aa;margin-top:28px}a{color:#86EFAC}pre{white-space:pre-wrap;background:#171a26;padding:12px;border-radius:10px;font-size:13px}\n" +
            "input,textarea{width:100%;box-sizing:border-box;padding:14px;margin:6px 0;border-radius:10px;border:1px solid #333;background:#171a26;color:#fff;font-size:16px}\n" +
            "input[type=checkbox]{width:auto}label{display:block;margin:8px 0}\n" +
            "button{width:100%;padding:14px;margin-top:10px;border:0;border-radius:10px;background:#4ADE80;color:#0B0F19;font-size:17px;font-weight:700}</style></head><body>\n" +
            "<h1>" + t("Auf ein anderes Gerät übertragen", "Transfer to another device") + "</h1>\n" +
            "<p>" + t("1. Auf dem alten Gerät die Sicherung herunterladen. 2. Auf dem neuen Gerät diese Seite öffnen und die Datei einspielen.",
                      "1. Download the backup on the old device. 2. Open this page on the new device and upload the file.") + "</p>\n" +
            "<form method=\"get\" action=\"/backup\"><h2>" + t("Sicherung herunterladen", "Download backup") + "</h2>\n" +
            "<input name=\"code\" inputmode=\"numeric\" maxlength=\"4\" placeholder=\"" + t("Code vom Fernseher", "Code from the TV") + "\" required>\n" +
            "<label><input type=\"checkbox\" name=\"pl\" value=\"1\"> " + t("Playlists mit Zugangsdaten mitnehmen", "Include playlists with logins") + "</label>\n" +
            "<button type=\"submit\">" + t("Herunterladen", "Download") + "</button></form>\n" +
            "<h2>" + t("Sicherung einspielen", "Upload backup") + "</h2>\n" +
            "<input id=\"rc\" inputmode=\"numeric\" maxlength=\"4\" placeholder=\"" + t("Code vom Fernseher", "Code from the TV") + "\">\n" +
            "<input id=\"rf\" type=\"file\" accept=\".json,application/json\">\n" +
            "<button onclick=\"rs()\">" + t("Einspielen", "Restore") + "</button><p id=\"rst\"></p>" +
            sendFileJs("rs", "/restore", "rc", "rf", "rst") +
            "<p>" + t("Die Datei mit Playlists enthält deine Zugangsdaten. Gib sie nicht weiter.",
                      "The file with playlists contains your logins. Do not share it.") + "</p>" +
            "</body></html>"
    }

    /** Letzter Absturzbericht. null → Code-Eingabeseite; Text → Anzeigeseite. PURE. */
    fun crashPage(li: Int, text: String?): String {
        // Same shorthand as in transferPage.
        val t = { de: String, en: String -> tr(li, de, en) }
        // In the text branch, '&' is replaced before '<' and '>', so the "&lt;" and "&gt;" just
        // produced are not escaped again.
        val body = when {
            // With no text, the page shows a form that requests /crash again with the entered code
            // as a query parameter.
            text == null ->
                "<form method=\"get\" action=\"/crash\">" +
                "<input name=\"code\" inputmode=\"numeric\" maxlength=\"4\" placeholder=\"" +
                t("Code vom Fernseher", "Code from the TV") + "\" required>\n" +
                "<button type=\"submit\">" + t("Anzeigen", "Show") + "</button></form>"
            // Empty or whitespace-only text is reported as no stored crash, which differs from
            // null: null asks for the code, while blank text means there is nothing to show.
            text.isBlank() -> "<p>" + t("Kein Absturz gespeichert.", "No crash saved.") + "</p>"
            else -> "<p>" + t("Text markieren und kopieren, z. B. für einen Fehlerbericht auf GitHub.",
                              "Select and copy the text, e.g. for a bug report on GitHub.") + "</p>" +
                    "<pre>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</pre>"
        }
        // Wraps whichever of the three bodies was chosen in the same dark styling that
        // transferPage uses.
        return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>GALLERA Stream</title><style>" +
            "body{font-family:system-ui,sans-serif;background:#0B0F19;color:#fff;margin:0;padding:20px;max-width:560px}\n" +
            "h1{font-size:22px}h2{font-size:16px;color:#9aa;margin-top:28px}a{color:#86EFAC}pre{white-space:pre-wrap;background:#171a26;padding:12px;border-radius:10px;font-size:13px}\n" +
            "input,textarea{width:100%;box-sizing:border-box;padding:14px;margin:6px 0;border-radius:10px;border:1px solid #333;background:#171a26;color:#fff;font-size:16px}\n" +
            "input[type=checkbox]{width:auto}label{display:block;margin:8px 0}\n" +
            "button{width:100%;padding:14px;margin-top:10px;border:0;border-radius:10px;background:#4ADE80;color:#0B0F19;font-size:17px;font-weight:700}</style></head><body>\n" +
            "<h1>" + t("Absturzbericht", "Crash report") + "</h1>" + body + "</body></html>"
    }

    /** Minimal gehaltene Bestätigungs/Fehlerseite. PURE. */
    fun message(li: Int, kind: String): String = when (kind) {
        "ok" -> tr(li, "Gesendet. Schau jetzt auf den Fernseher.", "Sent. Now look at the TV.")
        "bad" -> tr(li, "Eingabe unvollständig oder ungültig.", "Input incomplete or invalid.")
        "code" -> tr(li, "Falscher Code. Bitte zurück und erneut versuchen.", "Wrong code. Go back and try again.")
        "file" -> tr(li, "Die Datei konnte nicht verwendet werden.", "The file could not be used.")
        "restored" -> tr(li, "Eingespielt. Die App startet auf dem Fernseher neu.", "Restored. The app restarts on the TV.")
        else -> tr(li, "Zu viele Fehlversuche. Auf dem Fernseher neu starten.", "Too many attempts. Restart on the TV.")
    }.let {
        "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>\n" +
        "<body style=\"font-family:system-ui,sans-serif;background:#0B0F19;color:#fff;padding:24px\"><h2>$it</h2></body></html>"
    }

    private const val CSS =
        "body{font-family:system-ui,sans-serif;background:#0B0F19;color:#fff;margin:0;padding:20px;max-width:560px}\n" +
        "h1{font-size:22px}h2{font-size:16px;color:#9aa;margin-top:28px}a{color:#86EFAC}pre{white-space:pre-wrap;background:#171a26;padding:12px;border-radius:10px;font-size:13px}\n" +
        "input,textarea{width:100%;box-sizing:border-box;padding:14px;margin:6px 0;border-radius:10px;border:1px solid #333;background:#171a26;color:#fff;font-size:16px}\n" +
        "input[type=checkbox]{width:auto}label{display:block;margin:8px 0}\n" +
        "button{width:100%;padding:14px;margin-top:10px;border:0;border-radius:10px;background:#4ADE80;color:#0B0F19;font-size:17px;font-weight:700}"
}
