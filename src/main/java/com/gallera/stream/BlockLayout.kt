/*
 * Keeps a user-chosen block order and a set of hidden block ids as Compose state, stored under two
 * keys in the preference file named by prefName. Until init runs, order follows the declaration
 * order of blocks and hidden is defaultHidden. init reads both keys and normalizes them. setShown,
 * move and reset each change the state first and then rewrite both keys as comma-joined strings.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Generische Auswahl + Reihenfolge für Block-Layouts, gespeichert unter [prefName].
 * Der [fixed]-Block ist Pflicht: nicht versteckbar, nicht sortierbar, immer oben.
 */
open class BlockLayout(
    private val prefName: String,
    val blocks: List<LayoutBlock>,
    private val defaultHidden: Set<String>,
) {
    /**
     * Only the first block marked fixed counts as the mandatory one; null if no block is marked.
     */
    private val fixedId = blocks.firstOrNull { it.fixed }?.id

    var order by mutableStateOf(blocks.map { it.id }); private set
    var hidden by mutableStateOf(defaultHidden); private set

    private fun prefs(c: Context) = Profiles.sp(c, prefName)
    fun block(id: String) = blocks.firstOrNull { it.id == id }
    fun shown(id: String) = id !in hidden

    /** Sicherstellen: Pflicht-Block zuerst (falls vorhanden), keine Doubletten, nichts Unbekanntes. */
    private fun normalize(l: List<String>): List<String> {
        val out = mutableListOf<String>()
        // Example with blocks a (fixed), b, c and stored ids c,x,c,a: c is kept, while x
        // (unknown), the second c and a are dropped; b is appended and a is inserted in front,
        // giving a, c, b.
        for (id in l) if (id != fixedId && block(id) != null && id !in out) out += id
        for (b in blocks) if (b.id != fixedId && b.id !in out) out += b.id
        if (fixedId != null) out.add(0, fixedId)
        return out
    }

    fun init(c: Context) {
        val p = prefs(c)
        // A missing or empty key splits to a single blank entry, which the filter removes, so
        // normalize returns the declared order.
        order = normalize((p.getString("order", "") ?: "").split(",").filter { it.isNotBlank() })
        // contains() tells apart the case where nothing was ever saved, which uses the defaults,
        // from a saved empty string, which means nothing is hidden.
        hidden = if (p.contains("hidden")) (p.getString("hidden", "") ?: "")
            .split(",").filter { it.isNotBlank() }.toSet() else defaultHidden
        if (fixedId != null) hidden = hidden - fixedId // Pflicht-Block ist nie versteckbar
    }

    private fun save(c: Context) = prefs(c).edit()
        .putString("order", order.joinToString(","))
        .putString("hidden", hidden.joinToString(","))
        .apply()

    fun setShown(c: Context, id: String, on: Boolean) {
        if (id == fixedId) return // Pflicht-Block lässt sich nicht ausblenden
        hidden = if (on) hidden - id else hidden + id
        save(c)
    }

    fun move(c: Context, id: String, delta: Int) {
        val i = order.indexOf(id)
        val j = i + delta
        val min = if (fixedId != null) 1 else 0 // Pflicht-Block bleibt oben
        // An unknown id gives i = -1. The check also rejects moves out of slot 0 and moves into
        // slot 0 while a fixed block exists.
        if (i < min || j < min || j >= order.size) return
        // j is applied to the list after removal. For example, in a, b, c, moving b by +1 gives a,
        // c, b.
        order = order.toMutableList().apply { removeAt(i); add(j, id) }
        save(c)
    }

    fun reset(c: Context) {
        order = blocks.map { it.id }
        hidden = defaultHidden
        save(c)
    }
}
