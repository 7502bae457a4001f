/*
 * A click action for poster cards that hands its captured item to onOpen when invoked.
 */
package com.gallera.stream

class PosterOpenAction(
    private val onOpen: (Item) -> Unit,
    private val item: Item,
) : () -> Unit {
    override fun invoke() {
        onOpen(item)
    }
}
