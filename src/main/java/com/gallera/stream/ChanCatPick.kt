/*
 * Binds a group key to onChanCat as a parameterless click handler.
 */
package com.gallera.stream

class ChanCatPick(private val onChanCat: (String) -> Unit, private val group: String) : () -> Unit {
  override fun invoke() {
    onChanCat(group)
  }
}
