package com.gallera.stream

/** key of the item at an index */
class HubNewsRowItemKey(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? { override fun invoke(p1: Int): Any? = key(items[p1]) }
