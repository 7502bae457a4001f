package com.gallera.stream

/**
 * The current channel list and group key used for zapping between channels.
 */
object ZapContext {
    /**
     * Starts empty with no key; both are plain, unsynchronized vars.
     */
    var list: List<Item> = emptyList()
    var key: String? = null
}
