package com.gallera.stream

/** the league's first four news articles */
internal suspend fun hubNewsRowFetch(league: SportData.League): List<SportNews.Article> =
    SportNews.fetch(league).take(4)
