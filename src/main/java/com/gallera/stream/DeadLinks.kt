/*
 * Keeps failure records for URLs in a map keyed by the URL's hashCode and mirrors each change to
 * SharedPreferences. init loads the stored records once, fail and ok update the map and storage
 * together, and isDead and filter only read the map. fail, ok and setHide call init first, but
 * isDead, filter and clear do not, so those see an empty map until one of the others, or init
 * itself, has run. count, version and hide are Compose state, so UI that reads them recomposes
 * when they change.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Кэш мёртвых ссылок: по хэшу URL хранится число отказов, время
 *  последнего отказа и признак постоянной ошибки. SharedPreferences,
 *  лимит 3000 — при переполнении удаляются самые старые записи. */
object DeadLinks {

    /**
     * Cap on stored records: once the map grows past this, fail drops the oldest entries, leaving
     * at most 3000.
     */
    private const val MAX = 3000

    // кодирование записей и правило "мёртвая ли" — в DeadLinkLogic
    private fun prefs(c: Context) = c.applicationContext
        .getSharedPreferences("gallera_dead", Context.MODE_PRIVATE)

    private val map = HashMap<Int, Triple<Int, Long, Boolean>>() // hash -> (fails, ts, permanent)
    /**
     * Set before loading so that a repeated init returns at once, since init is synchronized.
     */
    @Volatile private var inited = false

    /**
     * Bumped by init, setHide and clear; fail and ok change only count.
     */
    var version by mutableIntStateOf(0); private set
    /** вкл. — мёртвые ссылки прячутся из списков */
    var hide by mutableStateOf(false); private set
    /**
     * Number of records that DeadLinkLogic.dead accepts, recomputed after each change to the map.
     */
    var count by mutableIntStateOf(0); private set

    @Synchronized
    fun init(c: Context) {
        if (inited) return
        inited = true
        val s = prefs(c)
        hide = s.getBoolean("_hide", false)
        for ((k, v) in s.all) {
            // Keys starting with "_" hold settings such as "_hide", not records.
            if (k.startsWith("_")) continue
            // Values that are not strings or do not decode are skipped, and so are keys that are
            // not integers.
            val e = DeadLinkLogic.decode(v as? String) ?: continue
            k.toIntOrNull()?.let { map[it] = e }
        }
        count = map.values.count { DeadLinkLogic.dead(it.first, it.third) }
        version++
    }

    @Synchronized
    fun isDead(url: String): Boolean {
        if (url.isEmpty()) return false
        val e = map[url.hashCode()] ?: return false
        return DeadLinkLogic.dead(e.first, e.third)
    }

    @Synchronized
    fun fail(c: Context, url: String, permanent: Boolean) {
        init(c)
        val h = url.hashCode()
        val old = map[h]
        // The count grows by one, the timestamp is refreshed, and permanent stays true once set.
        // For example, old (2, t0, true) with permanent=false becomes (3, now, true).
        val e = Triple((old?.first ?: 0) + 1, System.currentTimeMillis(), permanent || old?.third == true)
        map[h] = e
        val ed = prefs(c).edit().putString(h.toString(),
            DeadLinkLogic.encode(e.first, e.second, e.third))
        if (map.size > MAX) {
            // For example, at size 3002 the two entries with the smallest timestamps are removed.
            // Their keys are removed on the same editor, so a single apply keeps storage and map
            // in step.
            map.entries.sortedBy { it.value.second }
                .take(map.size - MAX)
                .forEach { map.remove(it.key); ed.remove(it.key.toString()) }
        }
        ed.apply()
        count = map.values.count { DeadLinkLogic.dead(it.first, it.third) }
    }

    @Synchronized
    fun ok(c: Context, url: String) {
        init(c)
        // Drops the whole record, so a later failure counts from 1 again.
        if (map.remove(url.hashCode()) != null) {
            prefs(c).edit().remove(url.hashCode().toString()).apply()
            count = map.values.count { DeadLinkLogic.dead(it.first, it.third) }
        }
    }

    /**
     * Not synchronized; it touches only hide and the "_hide" key.
     */
    fun setHide(c: Context, v: Boolean) { init(c); hide = v
        prefs(c).edit().putBoolean("_hide", v).apply(); version++ }

    @Synchronized
    fun clear(c: Context) {
        map.clear()
        // Wipes every record but writes "_hide" back, so the setting survives.
        prefs(c).edit().clear().putBoolean("_hide", hide).apply()
        count = 0; version++
    }

    /** отфильтровать мёртвые (сериалы не трогаются) — только если кэш непустой */
    @Synchronized
    fun filter(list: List<Item>): List<Item> =
        if (map.isEmpty()) list else list.filter { it.kind == Kind.SERIES || !isDead(it.url) }
}
