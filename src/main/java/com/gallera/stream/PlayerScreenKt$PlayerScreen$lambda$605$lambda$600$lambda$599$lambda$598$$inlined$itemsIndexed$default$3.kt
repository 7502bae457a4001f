package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.media3.exoplayer.ExoPlayer

class MenuItemContent(private val items: List<MenuEntry>, private val focusAt: Int, private val panelFocus: FocusRequester, private val ctx: Context, private val curItem: Item, private val player: ExoPlayer, private val menuSel: MutableIntState, private val lastPanel: MutableState<PanelView>, private val focusSeek: MutableState<Boolean>, private val panelParent: MutableState<PanelView?>, private val panel: MutableState<PanelView>, private val techOn: MutableState<Boolean>, private val zapSrc: MutableState<ListSource?>, private val lastChId: MutableState<ListSource?>, private val cur: MutableState<Int>, private val showChannels: MutableState<Boolean>, private val showCats: MutableState<Boolean>, private val showGuide: MutableState<Boolean>, private val controls: MutableState<Boolean>, private val bannerTick: MutableIntState, private val second: MutableState<Item?>, private val pickSecond: MutableState<Boolean>, private val focusedCh: MutableState<Item?>, private val playCat: MutableState<String?>, private val chanCat: MutableState<String>, private val resolvedUrl: MutableState<String>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, idx: Int, `$composer`: Composer, `$changed`: Int) {
        // Skip the row when neither the item scope nor the index changed.
        var dirty = `$changed`
        // Bits 0x6 hold the scope's change state: 4 means changed and 2 means unchanged, checked
        // only when the caller left it unknown.
        if (`$changed` and 6 == 0) dirty = `$changed` or (if (`$composer`.changed(scope)) 4 else 2)
        // Bits 0x30 do the same for idx, with 32 meaning changed and 16 meaning unchanged.
        if (`$changed` and 0x30 == 0) dirty = dirty or (if (`$composer`.changed(idx)) 32 else 16)
        // 146 is 0x92, meaning both parameters are unchanged. Only then, with bit 1 clear, can the
        // row be skipped.
        if (!`$composer`.shouldExecute(dirty and 0x93 != 146, dirty and 1)) {
            `$composer`.skipToGroupEnd()
            return
        }
        val e = items[idx]
        `$composer`.startReplaceGroup(-494078367)
        // Only the row at focusAt gets the panel's focus requester, so at most one row can take
        // initial focus.
        val focusHere = idx == focusAt
        val lbl = e.label
        val sel = false
        val tag = lbl
        val itemMod = if (focusHere) Modifier.focusRequester(panelFocus) else Modifier
        val trail = e.trailing
        val chev = e.chevron
        val sub = null
        val keepTop = false
        val subLine = sub
        val chevron = chev
        val subRed = keepTop
        // The click handler is remembered and rebuilt only when its inputs change.
        val idxChanged = ((dirty and 0x70) xor 0x30) > 32 && `$composer`.changed(idx) || (dirty and 0x30) == 32
        val invalid = `$composer`.changed(e) or idxChanged or `$composer`.changedInstance(ctx) or
            `$composer`.changedInstance(curItem) or `$composer`.changedInstance(player)
        var remembered = `$composer`.rememberedValue()
        // Composer.Empty means nothing is remembered yet, so the handler is built on the first
        // composition even without changes.
        if (invalid || remembered === Composer.Empty) {
            remembered = PanelActionLambda(idx, e, ctx, curItem, player, menuSel, lastPanel, focusSeek, panelParent, panel, techOn, zapSrc, lastChId, cur, showChannels, showCats, showGuide, controls, bannerTick, second, pickSecond, focusedCh, playCat, chanCat, resolvedUrl)
            `$composer`.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = remembered as () -> Unit
        val title = tag
        val selected = sel
        val trailingText = trail
        val danger = subRed
        val subtitle = subLine
        PPanelRow(title, false, itemMod, trailingText, chevron, danger, subtitle, selected, onClick, `$composer`, 48, 224)
        `$composer`.endReplaceGroup()
    }
}
