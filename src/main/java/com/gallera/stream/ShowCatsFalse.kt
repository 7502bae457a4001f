/*
 * Wraps onShowCats as a no-argument callback that always passes false.
 */
package com.gallera.stream

class ShowCatsFalse(private val onShowCats: (Boolean) -> Unit) : () -> Unit {
  override fun invoke() {
    onShowCats(false)
  }
}
