package com.gallera.stream

/**
 * Returns null for every index, so all items share one content type.
 */
class ItemsTypeFn(
                private val items: List<*>
            ) : (Int) -> Any? {
                override fun invoke(it: Int): Any? {
                    // the item is read, but no content type is given
                    items[it]
                    return null
                }
            }
