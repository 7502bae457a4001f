package com.gallera.stream

// Set of tags that keep the screen awake; the screen stays on while any
// tag is present.
class AwakeTags {
    /**
     * A set, so turning one tag on twice needs only one call to turn it off.
     */
    private val tags = linkedSetOf<String>()
    // Returns whether any tag remains set.
    fun set(tag: String, on: Boolean): Boolean {
        if (on) tags += tag else tags -= tag
        return tags.isNotEmpty()
    }
    val active: Boolean get() = tags.isNotEmpty()
    fun names(): List<String> = tags.toList()
}
