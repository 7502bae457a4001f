package com.gallera.stream

import android.content.Context

/** Quality the user assigned to a title (prefs gallera_quality, per profile), keyed by item id. */
object QualityStore {
    private var byId: Map<String, String> = emptyMap()

    fun init(c: Context) {
        byId = Profiles.sp(c, "gallera_quality").all.mapNotNull { (k, v) -> (v as? String)?.let { k to it } }.toMap()
    }

    fun get(id: String): String? = byId[id]
}
