package com.gallera.stream

/** Ein Layout-Block: id, Anzeige-Labels und ob er fest ist. */
class LayoutBlock(val id: String, val title: String, val sub: String, val fixed: Boolean = false)
