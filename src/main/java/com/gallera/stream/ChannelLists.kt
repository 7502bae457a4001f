/*
 * Keeps channel lists in a Compose state list and stores them as encoded text in shared
 * preferences. Each mutator passes a plain copy of the current lists to ChannelListLogic, then
 * hands the result to set, which replaces the state list and writes the text. Stored text is
 * loaded only once, by init; create calls init itself, while the other mutators and byKey use
 * whatever is already in lists.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Senderlisten: eigene Sammlungen von Sendern.
 *
 * Der Speicher-Kern ist die pure [ChannelListLogic]. Hier nur der Android-Rand:
 * SharedPreferences, Compose-Status und ob der Speicher schon gelesen wurde.
 */
object ChannelLists {
    private fun prefs(c: Context) = Profiles.sp(c, "gallera_chlists")

    val lists = mutableStateListOf<ChList>()
    private var inited = false

    fun init(c: Context) {
        if (inited) return
        inited = true
        // A missing or blank stored value decodes to an empty list.
        lists.addAll(ChannelListLogic.decode(prefs(c).getString("", null)))
    }

    private fun set(c: Context, l: List<ChList>) {
        lists.clear(); lists.addAll(l)
        // apply writes asynchronously, while the state list above has already changed.
        prefs(c).edit().putString("", ChannelListLogic.encode(l)).apply()
    }

    fun byKey(k: String): ChList? = ChannelListLogic.idOfKey(k)?.let { id -> lists.firstOrNull { it.id == id } }

    /** Anlegen — optional direkt mit einem ersten Sender */
    fun create(c: Context, name: String, first: String? = null): Int {
        init(c)
        // ChannelListLogic.create appends the new list, so last() below is the one just made.
        val nl = ChannelListLogic.create(lists.toList(), name, first)
        set(c, nl); return nl.last().id
    }

    fun rename(c: Context, id: Int, name: String) = set(c, ChannelListLogic.rename(lists.toList(), id, name))

    fun delete(c: Context, id: Int) = set(c, ChannelListLogic.delete(lists.toList(), id))

    fun add(c: Context, id: Int, ch: String) = set(c, ChannelListLogic.add(lists.toList(), id, ch))

    fun remove(c: Context, id: Int, ch: String) = set(c, ChannelListLogic.remove(lists.toList(), id, ch))

    fun move(c: Context, id: Int, ch: String, delta: Int) = set(c, ChannelListLogic.move(lists.toList(), id, ch, delta))
}
