/*
 * Binds one Item to onFocusedCh so it can be invoked without arguments.
 */
package com.gallera.stream

class ItemFocus(private val onFocusedCh: (Item) -> Unit, private val item: Item) : () -> Unit {
  override fun invoke() {
    onFocusedCh(item)
  }
}
