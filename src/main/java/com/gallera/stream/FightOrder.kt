package com.gallera.stream

import org.json.JSONObject

// Fight entries sorted by their "order" field; a missing order counts as 9.
internal fun fightByOrder(entries: List<JSONObject>): List<JSONObject> =
    entries.sortedBy { it.optInt("order", 9) }
