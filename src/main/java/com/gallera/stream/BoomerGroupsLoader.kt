package com.gallera.stream

/**
 * Distinctní seznam kategorií (skupin) z [list] — pro výběr v editoru boomeru.
 * Prázdné skupiny se přeskočí, výsledek se deduplikuje a zastropuje na 300 položek.
 */
class BoomerGroupsLoader(private val list: List<Item>) {
    /**
     * Duplicates are removed before the 300 cap, so up to 300 distinct groups remain, in
     * first-seen order.
     */
    fun load(): List<String> =
        list.map { it.group }.filter { it.isNotBlank() }.distinct().take(300)
}
