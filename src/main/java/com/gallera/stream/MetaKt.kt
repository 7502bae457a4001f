@file:JvmName("MetaKt")

package com.gallera.stream

import org.json.JSONObject

// top-level extensions
internal fun JSONObject.str(k: String): String? =
    if (has(k) && !isNull(k)) getString(k).ifBlank { null } else null
/**
 * If the key holds a value that is not a number, getDouble throws JSONException instead of
 * returning null.
 */
internal fun JSONObject.dbl(k: String): Double? =
    if (has(k) && !isNull(k)) getDouble(k) else null
