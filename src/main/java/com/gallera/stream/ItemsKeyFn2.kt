/*
 * Adapts a key lambda that takes the index and the item to one that takes only the index; an index
 * outside items throws.
 */
package com.gallera.stream

class ItemsKeyFn2(
                            private val key: (Int, Any?) -> Any,
                            private val items: List<*>
                        ) : (Int) -> Any {
                            override fun invoke(it: Int): Any {
                                return key(it, items[it])
                            }
                        }
