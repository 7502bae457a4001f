/*
 * Renders one row of a lazy player-menu list: the entry at idx becomes a PPanelRow whose click
 * handler is a PlayerMenuAction. The action gets the same MutableState holders this class holds,
 * not copies of their values, so it works on their current state. Only the row at focusAt gets the
 * panel FocusRequester.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.media3.exoplayer.ExoPlayer

/** Row of the player menu; a click runs [PlayerMenuAction] for the row's entry. */
internal class MenuItemContent(private val items: List<MenuEntry>, private val focusAt: Int, private val panelFocus: FocusRequester, private val ctx: Context, private val curItem: Item?, private val player: ExoPlayer, private val menuSel: MutableIntState, private val lastPanel: MutableState<Panel>, private val focusSeek: MutableState<Boolean>, private val panelParent: MutableState<Panel>, private val panel: MutableState<Panel>, private val techOn: MutableState<Boolean>, private val zapSrc: MutableState<List<Item>>, private val lastChId: MutableState<String>, private val cur: MutableState<PlayReq>, private val showChannels: MutableState<Boolean>, private val showCats: MutableState<Boolean>, private val showGuide: MutableState<Boolean>, private val controls: MutableState<Boolean>, private val bannerTick: MutableIntState, private val second: MutableState<Item?>, private val pickSecond: MutableState<Boolean>, private val focusedCh: MutableState<Item?>, private val playCat: MutableState<String>, private val chanCat: MutableState<String>, private val resolvedUrl: MutableState<String>) {
    /**
     * Content extends LazyItemScope so an items block can call it, and idx must be a valid index
     * into items.
     */
    @Composable
    fun LazyItemScope.Content(idx: Int) {
        val e = items[idx]
        // If focusAt matches no index, no row carries panelFocus.
        val itemMod = if (idx == focusAt) Modifier.focusRequester(panelFocus) else Modifier
        // The click handler is remembered and rebuilt only when its inputs change.
        val onClick = remember(e, idx, ctx, curItem, player) {
            // The MutableState holders are not keys, so a remembered action keeps the references
            // it captured when it was built.
            PlayerMenuAction(idx, e, ctx, curItem, player, menuSel, lastPanel, focusSeek, panelParent, panel, techOn, zapSrc, lastChId, cur, showChannels, showCats, showGuide, controls, bannerTick, second, pickSecond, focusedCh, playCat, chanCat, resolvedUrl)
        }
        // The false and null arguments are the same for every menu row; only label, modifier,
        // trailing, chevron and click vary.
        PPanelRow(e.label, false, itemMod, e.trailing, e.chevron, false, null, false, onClick)
    }
}
