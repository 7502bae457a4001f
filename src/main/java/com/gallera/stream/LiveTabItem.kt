/*
 * Renders the row for its[i] by handing ChannelLine a focus modifier, the item's variants and four
 * remembered action objects. Each action object is rebuilt only when its remember keys change. The
 * sel and lastFocused states are passed into those actions rather than kept here.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

@Composable
internal fun LazyItemScope.LiveTabItem(
    i: Int, its: List<Item>, first: FocusRequester,
    restoreId: String, restoreReq: FocusRequester,
    curList: ChList?, ctx: Context, myLists: List<ChList>,
    variantsMap: Map<String, List<Item>>, listLive: List<Item>,
    onOpen: (Item) -> Unit, curDefault: ChList?, onPlayWithVo: (Item) -> Unit,
    sel: MutableState<String>, lastFocused: MutableState<Item?>
) {
    val it = its[i]; val isFirst = (i == 0); val isRestore = (it.id == restoreId)
    // Row 0 gets the first requester, and the row whose id equals restoreId gets restoreReq. One
    // row can carry both.
    val focusMod = (if (isFirst) Modifier.focusRequester(first) else Modifier)
        .then(if (isRestore) Modifier.focusRequester(restoreReq) else Modifier)
    val onListPick = remember(ctx, myLists, it) {
        NewListAction(it, ctx, myLists, sel)
    }
    val onFocus = remember(it) {
        FocusTargetAction(it, lastFocused)
    }
    // Items with no entry in variantsMap get an empty variant list.
    val variants = variantsMap[it.id] ?: emptyList()
    // Keys leave out the row's item, so this action is not rebuilt per item.
    val onPickVariant = remember(listLive, ctx, onOpen) {
        OpenItemAction(listLive, ctx, onOpen, sel)
    }
    val addAction = remember(curDefault, it, ctx, onPlayWithVo, listLive, onOpen) {
        ChannelTapAction(curDefault, it, ctx, onPlayWithVo, listLive, onOpen, sel)
    }
    ChannelLine(it, focusMod, curList, onListPick, onFocus, variants, onPickVariant, addAction)
}
