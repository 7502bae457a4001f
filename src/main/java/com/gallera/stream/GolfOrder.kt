package com.gallera.stream

import org.json.JSONObject

// Golf entries sorted by their "order" field; a missing order counts as 999.
internal fun golfByOrder(entries: List<JSONObject>): List<JSONObject> =
    entries.sortedBy { it.optInt("order", 999) }
