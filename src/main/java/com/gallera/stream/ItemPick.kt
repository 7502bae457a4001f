/*
 * Captures an Item and its channel list, and passes both to onPick when invoked.
 */
package com.gallera.stream

class ItemPick(
  private val onPick: (Item, List<Item>) -> Unit,
  private val item: Item,
  private val chanList: List<Item>
) : () -> Unit {
  override fun invoke() {
    onPick(item, chanList)
  }
}
