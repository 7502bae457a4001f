package com.gallera.stream

import org.json.JSONObject

// Tennis entries sorted by their "order" field; a missing order counts as 9.
internal fun tennisByOrder(entries: List<JSONObject>): List<JSONObject> =
    entries.sortedBy { it.optInt("order", 9) }
