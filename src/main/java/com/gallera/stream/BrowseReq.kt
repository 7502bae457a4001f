package com.gallera.stream

/** A browse request: a titled list of items with a sort mode. */
data class BrowseReq(val title: String, val items: List<Item>, val sort: Int = 0)
