package com.gallera.stream

/**
 * Gives null for every index, so no item is given its own content type.
 */
class ItemsTypeFn2(
                            private val items: List<*>
                        ) : (Int) -> Any? {
                            override fun invoke(it: Int): Any? {
                                // the item is read, but no content type is given
                                items[it]
                                return null
                            }
                        }
