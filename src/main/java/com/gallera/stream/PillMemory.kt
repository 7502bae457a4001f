package com.gallera.stream

/** Key ("tab|title") of the search row header whose pill was clicked last; it takes focus back once. */
object PillMemory {
    var key: String? = null
}
