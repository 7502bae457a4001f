/*
 * Converts Meta to and from org.json objects with short keys, with null-tolerant readers str and
 * dbl. metaToJson flattens lists into separator-joined strings and metaFromJson splits them back,
 * so keys and separators must change together in both.
 */
@file:JvmName("MetaKt")

package com.gallera.stream

import org.json.JSONObject

// top-level extensions
internal fun JSONObject.str(k: String): String? =
    if (has(k) && !isNull(k)) getString(k).ifBlank { null } else null
/**
 * Unlike str, a present non-numeric value throws a JSONException from getDouble.
 */
internal fun JSONObject.dbl(k: String): Double? =
    if (has(k) && !isNull(k)) getDouble(k) else null

// Zwei-Argument-Form, wie MetaRepo sie ruft (eigener JVM-Name neben der Erweiterung).
@JvmName("strOf") internal fun str(o: JSONObject, k: String): String? = o.str(k)
/**
 * These two-argument forms need their own JVM names, since the extensions above compile to the
 * same JVM signatures.
 */
@JvmName("dblOf") internal fun dbl(o: JSONObject, k: String): Double? = o.dbl(k)

/** Meta als JSON für meta3/<hash> und _index.json; Schlüssel wie saveMeta, "v" = matchV. */
internal fun metaToJson(m: Meta): JSONObject = JSONObject().apply {
    // org.json's put with a null value removes the key, so null fields are absent and read back as
    // null.
    put("tmdbId", m.tmdbId); put("isTv", m.isTv)
    put("poster", m.poster); put("backdrop", m.backdrop); put("overview", m.overview)
    put("rating", m.rating); put("year", m.year)
    // Genres [Drama, Krimi] become "Drama|Krimi", and an element containing the separator would
    // come back split.
    put("genres", m.genres.joinToString("|")); put("runtime", m.runtime)
    put("trailer", m.trailerKey); put("imdbId", m.imdbId)
    put("imdbRating", m.imdbRating); put("rt", m.rtRating); put("ext", m.extended)
    // On read, gids entries that are not integers are dropped by toIntOrNull.
    put("gids", m.genreIds.joinToString(",")); put("lang", m.lang)
    put("votes", m.votes); put("countries", m.countries.joinToString(","))
    put("ui", m.uiLang); put("chk", m.checked); put("v", m.matchV)
}

/** Gegenstück zu [metaToJson]; ohne "v" ist matchV 0 (alter Stand, wird verworfen). */
internal fun metaFromJson(o: JSONObject): Meta = Meta(
    tmdbId = o.getInt("tmdbId"), isTv = o.getBoolean("isTv"),
    poster = o.str("poster"), backdrop = o.str("backdrop"), overview = o.str("overview"),
    rating = o.dbl("rating"), year = o.str("year"),
    genres = (o.str("genres") ?: "").split("|").filter { it.isNotBlank() },
    runtime = if (o.has("runtime") && !o.isNull("runtime")) o.getInt("runtime") else null,
    trailerKey = o.str("trailer"), imdbId = o.str("imdbId"), imdbRating = o.str("imdbRating"),
    rtRating = o.str("rt"), extended = o.optBoolean("ext"),
    genreIds = (o.str("gids") ?: "").split(",").mapNotNull { it.toIntOrNull() },
    lang = o.str("lang"), votes = o.optInt("votes"),
    countries = (o.str("countries") ?: "").split(",").filter { it.isNotBlank() },
    uiLang = o.optString("ui", "de"), checked = o.optBoolean("chk"), matchV = o.optInt("v")
)
