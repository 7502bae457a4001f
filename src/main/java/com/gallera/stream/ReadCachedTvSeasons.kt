package com.gallera.stream

// Returns the cached seasons if the file is younger than 72 hours, else null.
suspend fun readCachedTvSeasons(
    f: java.io.File,
    parse: (String) -> List<EpisodeLogic.TmdbSeason>?,
): List<EpisodeLogic.TmdbSeason>? = runCatching {
    // 72 * 3_600_000 = 259,200,000 ms. Read or parse errors also give null.
    if (!f.exists() || System.currentTimeMillis() - f.lastModified() >= 72 * 3_600_000L) null
    else parse(f.readText())
}.getOrNull()
