/*
 * Renders one game row of a lazy list together with the items matched to that game. The game's id
 * and league, joined by a pipe, select its matched items. The watch-here action marks the game in
 * fixGame. The edit action plays the first matched item through onPlay, or marks the game in
 * fixGame when nothing matched. Both lambdas live in remembered slots and are rebuilt only when
 * their inputs change.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

class MatchedGameContent(private val items: List<Any>, private val matched: Map<String, List<Item>>, private val ctx: Context, private val onPlay: (Item, SportData.Game) -> Unit, private val channels: List<Item>, private val fixGame: MutableState<SportData.Game?>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        var p4 = p4
        sourceInformation(p3, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        // Dirty bits for the item scope and index parameters
        if (p4 and 0b0110 == 0) p4 = p4 or if (p3.changed(p1)) 0b0100 else 0b0010
        if (p4 and 0b00110000 == 0) p4 = p4 or if (p3.changed(p2)) 0b00100000 else 0b00010000
        if (p3.shouldExecute(p4 and 0b10010011 != 0b10010010, p4 and 0b1)) {
            if (isTraceInProgress()) traceEventStart(2039820996, p4, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            run {
                // Throws if p2 is outside items or the element there is not a SportData.Game.
                val g = items[p2] as SportData.Game
                p3.startReplaceGroup(711607900)
                sourceInformation(p3, "CN(g)*320@22007L15,320@22024L360,320@21971L413:SportTab.kt#j77mme")
                // Example: id "12" and league "NBA" give key "12|NBA". A key with no entry yields
                // an empty list, so the card shows no matches.
                val mList = matched[g.id + "|" + g.league] ?: emptyList<Item>()
                // Rebuilt only when g is a different instance, so the cached closure always writes
                // the game currently shown into fixGame.
                val watchHere = kotlin.run { sourceInformationMarkerStart(p3, 1685526654, "CC(remember):SportTab.kt#9igjgp"); val invalid = p3.changedInstance(g); val it = p3.rememberedValue(); if (invalid || it == Composer.Empty) { val value = { fixGame.value = g }; p3.updateRememberedValue(value); value } else it }.also { sourceInformationMarkerEnd(p3) } as () -> Unit
                // Recreated whenever mList, ctx, g, onPlay or channels differ from the last
                // composition. When called, it plays mList[0] with the game if anything matched,
                // and otherwise falls back to setting fixGame to g.
                val onEdit = run { sourceInformationMarkerStart(p3, 1685527543, "CC(remember):SportTab.kt#9igjgp"); val ctx = ctx; val invalid = p3.changedInstance(mList) or p3.changedInstance(ctx) or p3.changedInstance(g) or p3.changed(onPlay) or p3.changedInstance(channels); val it = p3.rememberedValue(); if (invalid || it == Composer.Empty) { val value = { if (mList.isNotEmpty()) onPlay(mList[0], g) else fixGame.value = g }; p3.updateRememberedValue(value); value } else it }.also { sourceInformationMarkerEnd(p3) } as () -> Unit
                GameCard(g, mList, Modifier, watchHere, false, onEdit, p3, 384, 16)
                p3.endReplaceGroup()
            }
            if (isTraceInProgress()) traceEventEnd()
        } else p3.skipToGroupEnd()
    }
}
