package com.gallera.stream

import org.json.JSONObject

/** "k" fehlend, null oder leer → null. Reines optString liefert für JSONObject.NULL den Text "null". */
internal fun JSONObject.s(k: String): String? =
    if (has(k) && !isNull(k)) optString(k).ifBlank { null } else null
