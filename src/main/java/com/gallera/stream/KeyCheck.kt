/*
 * Checks a TMDb or OMDb key with one request each and returns null when the key works, or
 * otherwise a German message for the user. Both checks share check, which runs the blocking call
 * on the IO dispatcher and hands the status code and response text to a per-service rule. Network
 * exceptions become their own messages instead of being thrown.
 */
package com.gallera.stream

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

// Prueft, ob der TMDb-/OMDb-Schluessel funktioniert.
object KeyCheck {

    /** Null = Schluessel ok, sonst ein Hinweis auf deutsch. */
    suspend fun tmdb(key: String?): String? =
        check("https://api.themoviedb.org/3/configuration?api_key=${Config.clean(key)}") { code, _ ->
            when (code) {
                200 -> null
                // Any code other than 200 or 401 is reported with its number, for example "Fehler
                // 500".
                401 -> "Schlüssel ungültig"
                else -> "Fehler $code"
            }
        }

    /** Null = Schluessel ok, sonst ein Hinweis auf deutsch. */
    suspend fun omdb(key: String?): String? =
        check("https://www.omdbapi.com/?apikey=${Config.clean(key)}&i=tt0111161") { code, body ->
            when {
                // Status 200 alone is not enough. For example, 200 with "Response":"False" and no
                // "Invalid API key" text gives "Fehler 200".
                code == 200 && body.contains("\"Response\":\"True\"") -> null
                code == 401 || body.contains("Invalid API key") -> "Schlüssel ungültig"
                else -> "Fehler $code"
            }
        }

    // Ruft url auf, bewertet Statuscode und Antworttext mit eval; Netzfehler werden zu Meldungen.
    private suspend fun check(url: String, eval: (Int, String) -> String?): String? =
        withContext(Dispatchers.IO) {
            // The specific exceptions are caught before Exception, so each one gets its own
            // message.
            try {
                // use closes the response, and a missing body becomes an empty string, so eval
                // always gets text.
                Net.base.newCall(Request.Builder().url(url).build()).execute().use { r ->
                    eval(r.code, r.body?.string().orEmpty())
                }
            } catch (e: UnknownHostException) {
                "Server nicht gefunden (DNS)"
            } catch (e: SSLException) {
                "Sichere Verbindung fehlgeschlagen. Datum und Uhrzeit des Geräts prüfen"
            } catch (e: SocketTimeoutException) {
                "Zeitüberschreitung, Server antwortet nicht"
            } catch (e: Exception) {
                "Keine Verbindung: ${e.javaClass.simpleName}"
            }
        }
}
