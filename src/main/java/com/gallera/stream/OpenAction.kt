/*
 * Opens an item: it sets CatMemory.restore for this title to true and then calls onOpen, so the
 * flag is already set while onOpen runs.
 */
package com.gallera.stream

class OpenAction(
                                    private val title: String,
                                    private val onOpen: (Item) -> Unit,
                                    private val item: Item
                                ) : () -> Unit {
                                    override fun invoke() {
                                        CatMemory.restore[title] = true
                                        onOpen(item)
                                    }
                                }
