/*
 * Adapts a span lambda that needs the item itself to the grid's scope-and-index span signature by
 * fetching the item from items by index, so the span can depend on what is shown.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemsSpanFn(
                            private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
                            private val items: List<*>
                        ) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
                            override fun invoke(arg1: LazyGridItemSpanScope, arg2: Int): GridItemSpan {
                                return span(arg1, arg2, items[arg2])
                            }
                        }
