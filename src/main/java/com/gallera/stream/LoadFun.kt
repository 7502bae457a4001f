package com.gallera.stream

/** Lines to show during a long wait, fixed copy. */
object LoadFun {
    const val QUOTES_AFTER = 300_000L // 5 min
    const val ROTATE = 15_000L
    /**
     * Quotes get (600_000 − 300_000) / 15_000 = 20 slots, so the nine quotes cycle about twice.
     */
    const val SARCASM_AFTER = 600_000L // after the quotes have had their turn
    const val HINT_AFTER = 900_000L

    /** Real quotes for the waiter who's earned one. */
    val QUOTES = listOf(
        "Rome wasn't built in a day." to "Proverb",
        "Adopt the pace of nature: her secret is patience." to "Ralph Waldo Emerson",
        "The two most powerful warriors are patience and time." to "Leo Tolstoy",
        "He that can have patience can have what he will." to "Benjamin Franklin",
        "It does not matter how slowly you go as long as you do not stop." to "Confucius",
        "Slow and steady wins the race." to "Aesop",
        "Patience and fortitude conquer all things." to "Ralph Waldo Emerson",
        "Have patience. All things are difficult before they become easy." to "Saadi",
        "All good things come to those who wait." to "Proverb",
    )

    val SARCASM = listOf(
        "Seriously, how many titles do they have?",
        "Still loading. Your provider apparently owns every movie ever made.",
        "At this point the playlist needs its own zip code.",
        "Somewhere a server is sweating. Probably yours.",
        "You could have watched a whole episode by now. Just saying.",
        "Your provider called. They want to know why you need all of this.",
        "This isn't a playlist anymore. It's a lifestyle.",
        "Grab a snack. Actually, grab two.",
        "Have you tried turning your patience off and on again?",
        "Counting titles… we ran out of fingers a while ago.",
    )

    /** What to show at [elapsedMs] into the wait, or null while quiet. */
    fun line(elapsedMs: Long): Pair<String, String?>? = when (stage(elapsedMs)) {
        0 -> null // quiet
        // Changes every ROTATE ms and wraps through the list. For example, at 330_000 ms the index
        // is 30_000 / 15_000 = 2.
        1 ->
            QUOTES[(((elapsedMs - QUOTES_AFTER) / ROTATE) % QUOTES.size).toInt()]
        else -> SARCASM[(((elapsedMs - SARCASM_AFTER) / ROTATE) % SARCASM.size).toInt()] to null
    }

    /** Current stage of the wait, 0 (quiet) to 3. */
    fun stage(elapsedMs: Long): Int = when {
        // Thresholds are checked from highest to lowest, so each elapsed time falls into exactly
        // one stage.
        elapsedMs >= HINT_AFTER -> 3
        elapsedMs >= SARCASM_AFTER -> 2
        elapsedMs >= QUOTES_AFTER -> 1
        else -> 0
    }
}
