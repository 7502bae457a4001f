/*
 * Backs up and restores one JSON text in the Google Drive app data folder, signing the user in
 * through the OAuth device flow. start asks Google for a device and user code, and poll then waits
 * until the user confirms and stores the encrypted refresh token. init should run at startup so
 * that connected and lastBackup reflect the shared preferences. upload and download both get a
 * bearer token from token, which reuses the in-memory access token or refreshes it, and then look
 * up the backup's file id before writing or reading. disconnect clears both the stored and the
 * cached tokens.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

// Google-Drive-Backup. Der Nutzer meldet sich mit einem Code an (Geräte-Flow),
// GalleRa legt im "App-Datenordner" gallera_backup.json an.
object DriveSync {
    private val client: OkHttpClient = Net.withTimeouts(15, 60)
    private const val PREFS = "gallera_drive"
    private const val SCOPE = "https://www.googleapis.com/auth/drive.appdata"
    private const val NAME = "gallera_backup.json"
    private val JSON = "application/json; charset=UTF-8".toMediaType()

    // OAuth-Client für den Geräte-Flow.
    val clientId: String
        get() = "YOUR_GOOGLE_CLIENT_ID".trim()
    private val secret: String
        get() = "YOUR_GOOGLE_CLIENT_SECRET".trim()

    fun available(): Boolean = clientId.isNotEmpty()

    /**
     * Compose state, so UI reading connected or lastBackup recomposes when init, poll, upload or
     * disconnect change them.
     */
    var connected by mutableStateOf(false)
        private set
    var lastBackup by mutableLongStateOf(0L)
        private set

    private fun prefs(c: Context) = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    /**
     * The cached access token and its expiry in epoch milliseconds live only in memory, so after a
     * restart token first goes through the refresh token.
     */
    private var access: String? = null
    private var accessUntil = 0L

    // Das Drive-Refresh-Token liegt verschlüsselt in den Prefs.
    private fun refreshToken(c: Context): String? =
        prefs(c).getString("rt", null)?.let { Secrets.decrypt(it) }

    /**
     * Makes no network call: connected is true whenever a stored refresh token decrypts to
     * non-null, even if Google no longer accepts it.
     */
    fun init(c: Context) {
        connected = refreshToken(c) != null
        lastBackup = prefs(c).getLong("last", 0)
    }

    /**
     * device is sent back while polling, user and url are shown to the user, interval is in
     * seconds and expiresAt is an absolute epoch-millisecond deadline.
     */
    class DeviceCode(val device: String, val user: String, val url: String, val interval: Int, val expiresAt: Long)

    /**
     * Parses the body as JSON whatever the HTTP status, because token errors arrive as JSON with
     * an error field; an empty or non-JSON body gives null, while network failures throw.
     */
    private fun post(url: String, form: Map<String, String>): JSONObject? {
        val b = FormBody.Builder(); form.forEach { (k, v) -> b.add(k, v) }
        client.newCall(Request.Builder().url(url).post(b.build()).build()).execute().use { r ->
            return runCatching { JSONObject(r.body?.string() ?: "") }.getOrNull()
        }
    }

    // Schritt 1: Geräte-Code anfordern. Danach zeigt die UI user_code + verification_url.
    suspend fun start(): Result<DeviceCode> = withContext(Dispatchers.IO) {
        runCatching {
            val j = post("https://oauth2.googleapis.com/device/code",
                mapOf("client_id" to clientId, "scope" to SCOPE)) ?: error("Google antwortet nicht")
            // A missing user_code counts as failure, with the message taken from
            // error_description, else error, else "Fehler".
            if (j.optString("user_code").isBlank()) error(j.optString("error_description").ifBlank { j.optString("error", "Fehler") })
            DeviceCode(
                device = j.optString("device_code"),
                user = j.optString("user_code"),
                url = j.optString("verification_url").ifBlank { "https://www.google.com/device" },
                interval = j.optInt("interval", 5).coerceIn(2, 30),
                expiresAt = System.currentTimeMillis() + j.optLong("expires_in", 900) * 1000
            )
        }
    }

    // Schritt 2: warten, bis der Nutzer den Code bestätigt hat. true = verbunden.
    suspend fun poll(c: Context, d: DeviceCode): Boolean = withContext(Dispatchers.IO) {
        // Grows by 5000 ms on each slow_down and stays raised, e.g. interval 5 polls every 5 s,
        // then every 10 s after one slow_down.
        var wait = d.interval * 1000L
        while (System.currentTimeMillis() < d.expiresAt) {
            // The wait comes before each request and the deadline is checked only before waiting,
            // so one last request can go out just after expiry.
            delay(wait)
            // Ein kurzer Flackerfehler darf nicht die ganze Verbindung abbrechen.
            val j = runCatching { post("https://oauth2.googleapis.com/token", mapOf(
                "client_id" to clientId, "client_secret" to secret,
                "device_code" to d.device, "grant_type" to "urn:ietf:params:oauth:grant-type:device_code")) }.getOrNull()
                ?: continue
            // An empty error field means Google issued the tokens.
            when (j.optString("error")) {
                "" -> {
                    val rt = j.optString("refresh_token")
                    if (rt.isBlank()) return@withContext false
                    // If encryption yields null, nothing is stored and polling ends with false,
                    // leaving connected unchanged.
                    Secrets.encrypt(rt)?.let { prefs(c).edit().putString("rt", it).apply() } ?: return@withContext false
                    access = j.optString("access_token")
                    // The lifetime is cut by 120 seconds so the token is renewed before it can
                    // expire mid-request; expires_in 3600 gives reuse for 3480 seconds.
                    accessUntil = System.currentTimeMillis() + (j.optLong("expires_in", 3600) - 120) * 1000
                    connected = true
                    return@withContext true
                }
                "authorization_pending" -> {}              // warten, noch nicht bestätigt
                "slow_down" -> wait += 5000
                else -> return@withContext false
            }
        }
        false
    }

    private fun token(c: Context): String? {
        access?.let { if (System.currentTimeMillis() < accessUntil) return it }
        val rt = refreshToken(c) ?: return null
        val j = runCatching { post("https://oauth2.googleapis.com/token", mapOf(
            "client_id" to clientId, "client_secret" to secret,
            "refresh_token" to rt, "grant_type" to "refresh_token")) }.getOrNull() ?: return null
        // invalid_grant means the refresh token is no longer accepted, so disconnect wipes it and
        // the device flow must be run again; other errors return null but keep the refresh token.
        if (j.optString("error") == "invalid_grant") { disconnect(c); return null }  // Zugriff widerrufen
        // A blank access token returns null before the cache is touched.
        access = j.optString("access_token").ifBlank { return null }
        accessUntil = System.currentTimeMillis() + (j.optLong("expires_in", 3600) - 120) * 1000
        return access
    }

    /**
     * Finds the backup by its fixed name in appDataFolder and returns the first match's id; null
     * for an unparsable body, no match or blank id, while HTTP errors throw and network exceptions
     * reach the caller.
     */
    private fun fileId(t: String): String? {
        val q = URLEncoder.encode("name='$NAME'", "UTF-8")
        val url = "https://www.googleapis.com/drive/v3/files?spaces=appDataFolder&q=$q&fields=files(id,modifiedTime)"
        client.newCall(Request.Builder().url(url).header("Authorization", "Bearer $t").build()).execute().use { r ->
            if (!r.isSuccessful) error("Google Drive: Fehler ${r.code}")
            return runCatching { JSONObject(r.body?.string() ?: "").optJSONArray("files")?.optJSONObject(0)?.optString("id")?.ifBlank { null } }.getOrNull()
        }
    }

    // Backup ablegen (anlegen oder überschreiben).
    suspend fun upload(c: Context, text: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val t = token(c) ?: error("Nicht mit Google verbunden")
            val id = fileId(t)
            // An existing file has its content replaced by a media PATCH, keeping its id;
            // otherwise a multipart upload sends the metadata part, naming the file and placing it
            // in appDataFolder, ahead of the content part.
            val req = if (id != null) {
                Request.Builder().url("https://www.googleapis.com/upload/drive/v3/files/$id?uploadType=media")
                    .header("Authorization", "Bearer $t").patch(text.toRequestBody(JSON)).build()
            } else {
                val meta = JSONObject().put("name", NAME).put("parents", JSONArray().put("appDataFolder")).toString()
                val body = MultipartBody.Builder().setType("multipart/related".toMediaType())
                    .addPart(meta.toRequestBody(JSON)).addPart(text.toRequestBody(JSON)).build()
                Request.Builder().url("https://www.googleapis.com/upload/drive/v3/files?uploadType=multipart")
                    .header("Authorization", "Bearer $t").post(body).build()
            }
            // A non-2xx status throws, so the Result fails and lastBackup stays unchanged.
            client.newCall(req).execute().use { r -> if (!r.isSuccessful) error("Google Drive: Fehler ${r.code}") }
            // Persisted so init can restore the time after a restart.
            lastBackup = System.currentTimeMillis(); prefs(c).edit().putLong("last", lastBackup).apply()
        }
    }

    // Backup (JSON-Text) zurückholen, null wenn noch keines existiert.
    suspend fun download(c: Context): Result<String?> = withContext(Dispatchers.IO) {
        runCatching {
            val t = token(c) ?: error("Nicht mit Google verbunden")
            // No file yields a successful null, which callers can tell apart from a failure.
            val id = fileId(t) ?: return@runCatching null
            client.newCall(Request.Builder().url("https://www.googleapis.com/drive/v3/files/$id?alt=media")
                .header("Authorization", "Bearer $t").build()).execute().use { r ->
                if (!r.isSuccessful) error("Google Drive: Fehler ${r.code}")
                r.body?.string()
            }
        }
    }

    /**
     * Only the refresh token is removed; the stored "last" entry and lastBackup remain.
     */
    fun disconnect(c: Context) { prefs(c).edit().remove("rt").apply(); access = null; accessUntil = 0; connected = false }
}
