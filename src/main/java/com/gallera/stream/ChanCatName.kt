/*
 * Binds a name to onChanCat so it can be called with no arguments.
 */
package com.gallera.stream

class ChanCatName(private val onChanCat: (String) -> Unit, private val name: String) : () -> Unit {
  override fun invoke() {
    onChanCat(name)
  }
}
