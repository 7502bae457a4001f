/*
 * Binds one item to the open callback as a no-argument landscape action.
 */
package com.gallera.stream

private class LandscapeOpenAction(
    private val onOpen: (Item) -> Unit,
    private val item: Item,
) : () -> Unit {
    override fun invoke() = onOpen(item)
}
