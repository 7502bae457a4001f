package com.gallera.stream

import org.json.JSONObject

// Race entries sorted by their "order" field; a missing order counts as 999.
internal fun raceByOrder(entries: List<JSONObject>): List<JSONObject> =
    entries.sortedBy { it.optInt("order", 999) }
