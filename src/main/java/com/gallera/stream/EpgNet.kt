/*
 * Fetches the text of a URL with a blocking call moved to the IO dispatcher; a non-2xx response or
 * any exception yields null.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** HTTP der Xtream-EPG-Abfragen: Antworttext, oder null bei Fehler. */
object EpgNet {
    suspend fun fetch(url: String): String? = withContext(Dispatchers.IO) {
        try {
            Net.base.newCall(Request.Builder().url(url).build()).execute().use {
                if (it.isSuccessful) it.body?.string() else null
            }
        } catch (_: Exception) { null }
    }
}
