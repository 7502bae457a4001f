/*
 * Renders one category tab in the overlay header and handles remote-control keys on it. The label
 * uses fixed names for "ALL" and "#FAV", then the name of the custom list that ChannelLists.byKey
 * finds, and otherwise the raw name; the icon is chosen from the same lookups. Keys are handled in
 * onPreviewKeyEvent, so they are seen before the pill itself. They can move focus down to the
 * channels, open the category list or close the overlay.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

class ChannelOverlayHeaderItem(
    private val items: List<String>,
    private val chanCat: String,
    private val headerFocus: FocusRequester,
    private val chanFocus: FocusRequester,
    private val onShowCats: (Boolean) -> Unit,
    private val headerItems: List<String>,
    private val onClose: () -> Unit,
    private val onChanCat: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val name = items[index]
        // A null result means the name is not a custom list; this decides the label, the icon and
        // the raw flag.
        val list = ChannelLists.byKey(name)
        val label = when {
            name == "ALL" -> "Alle"
            name == "#FAV" -> "Favoriten"
            list != null -> list.name
            else -> name
        }
        val selected = chanCat == name
        val base = if (name == chanCat) Modifier.focusRequester(headerFocus) else Modifier
        val modifier = base.onPreviewKeyEvent { ev ->
            if (ev.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
            when (ev.key) {
                // Left on the first tab opens the category list.
                Key.DirectionLeft -> if (index == 0) {
                    onShowCats(true)
                    true
                } else false
                // Right on the last tab goes nowhere.
                Key.DirectionRight -> index == headerItems.lastIndex
                // Down always consumes the key after asking chanFocus for focus, so default focus
                // movement does not run.
                Key.DirectionDown -> {
                    chanFocus.requestFocus()
                    true
                }
                Key.Back -> {
                    onClose()
                    true
                }
                else -> false
            }
        }
        // Favourite categories get a star, custom lists the list icon.
        val icon = if (name == "#FAV" || CatFavs.list.contains(name)) {
            AIcon.Star
        } else if (list != null) {
            AIcon.Lists
        } else {
            null
        }
        FilterPill(
            label,
            selected,
            modifier,
            aicon = icon,
            raw = list != null,
            onClick = { onChanCat(name) },
        )
    }
}
