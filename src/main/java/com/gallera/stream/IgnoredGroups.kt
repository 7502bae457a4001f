package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/**
 * Ignored Groups / Ignored Titles.
 *
 * Keys are stored per profile, built from the item kind plus either the provider group
 * or the bundle tag found in the group/title name. Items whose group OR bundle tag is
 * ignored are filtered out.
 */
object IgnoredGroups {
    private const val PREFS = "gallera_ignored"
    private var keys: Set<String> = emptySet()
    /** Generation number – bei Änderungen erhöhen, damit Compose neu lädt. */
    var version by mutableIntStateOf(0); private set

    val isEmpty: Boolean get() = keys.isEmpty()
    val size: Int get() = keys.size
    fun has(key: String): Boolean = key in keys

    /** Lädt die gespeicherten Keys. */
    fun init(c: Context) {
        val fresh = (Profiles.sp(c, PREFS).getString("", "") ?: "")
            .split("\n").filter { it.isNotBlank() }.toSet()
        if (fresh != keys) { keys = fresh; version++ }
    }

    private fun save(c: Context, fresh: Set<String>) {
        keys = fresh
        Profiles.sp(c, PREFS).edit().putString("", fresh.joinToString("\n")).apply()
        version++
    }

    fun set(c: Context, key: String, ignored: Boolean) =
        save(c, if (ignored) keys + key else keys - key)

    fun setMany(c: Context, add: Collection<String>, ignored: Boolean) =
        save(c, if (ignored) keys + add else keys - add.toSet())

    fun clear(c: Context) = save(c, emptySet())

    // ── Key herleiten ────────────────────────────────────────────────────

    // Tag-Formen wie LangTagLogic: "NF | …", "[NF] …" bzw. "… (NF)", "… |NF".
    private val START = Regex("^\\W*([A-Za-z]{2,4})\\s*([|:\\]]|[-–]\\s)")
    private val END   = Regex("[\\[(|]\\s*([A-Za-z]{2,4})\\s*[\\])|]?\\s*$")

    /** Bundle-Tag vom Anfang bzw. Ende des Textes, groß geschrieben — null wenn keins. */
    fun tagIn(s: String): String? =
        START.find(s)?.groupValues?.get(1)?.uppercase()
            ?: END.find(s)?.groupValues?.get(1)?.uppercase()

    /** Bundle-Tag aus Gruppe bevorzugt, sonst aus dem Titel; "" wenn keins. */
    fun tagOf(i: Item): String =
        tagIn(i.group) ?: tagIn(i.title) ?: ""

    /** Key für "kompletten Bundle-Init ignorieren". */
    fun bundleKey(kind: Kind, tag: String): String =
        "" + kind.name + "|" + tag
    /** Key für "diese Gruppe ignorieren". */
    fun groupKey(kind: Kind, group: String): String = "" + kind.name + "|" + group
    /** Ignoriert, wenn der Gruppen-Key oder der Key des Bundle-Tags (aus Gruppe oder
     *  Titel) gespeichert ist. */
    fun isIgnored(i: Item): Boolean {
        if (keys.isEmpty()) return false
        if (("" + i.kind.name + "|" + i.group) in keys) return true
        val tag = tagOf(i)
        return tag.isNotEmpty() && ("" + i.kind.name + "|" + tag) in keys
    }

    fun filter(l: List<Item>): List<Item> =
        if (keys.isEmpty()) l else l.filter { !isIgnored(it) }
}
