/*
 * Turns key-down events on one header tile into focus moves or callbacks, returning true only for
 * the cases it handles and false for everything else.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Channel cats header: DOWN → channel grid, LEFT on the first tile → categories,
 * RIGHT on the last tile → close. */
class CatsKeyHandler(
  private val thisItemsIndexed: LazyItemScope,
  private val index: Int,
  private val onShowCats: (Boolean) -> Unit,
  private val headerItems: List<String>,
  private val onClose: () -> Unit,
  private val chanFocus: FocusRequester
) : (KeyEvent) -> Boolean {
  override fun invoke(ev: KeyEvent): Boolean {
    // Key-up and other event types are ignored, so each press acts once instead of on both down
    // and up.
    if (ev.type != KeyEventType.KeyDown) return false
    return when {
      // DOWN is tested first, so it applies on every tile; runCatching swallows any failure from
      // requestFocus, such as a requester not yet attached, and the key still counts as handled.
      ev.key == Key.DirectionDown -> { runCatching { chanFocus.requestFocus() }; true }
      index == 0 && ev.key == Key.DirectionLeft -> { onShowCats(true); true }
      // With one header item, index 0 is also lastIndex, so LEFT opens the categories and RIGHT
      // closes; an empty list gives lastIndex -1, which never matches.
      index == headerItems.lastIndex && ev.key == Key.DirectionRight -> { onClose(); true }
      else -> false
    }
  }
}
