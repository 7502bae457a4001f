/*
 * Renders one row of a lazy list by casting the element at the row index to a SportData.Game and
 * drawing it with GameCard. It passes no matched items, no watch-here action and a no-op edit
 * callback. That callback is written to the composer's remembered slot once and reused on every
 * later recomposition. Dirty bits for the scope and index decide whether the body runs or the
 * whole group is skipped, so the previous output stays.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

class GameCardContent(private val items: List<Any>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        var p4 = p4
        sourceInformation(p3, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        // Dirty bits for the item scope and index parameters
        if (p4 and 0b0110 == 0) p4 = p4 or if (p3.changed(p1)) 0b0100 else 0b0010
        if (p4 and 0b00110000 == 0) p4 = p4 or if (p3.changed(p2)) 0b00100000 else 0b00010000
        // Bits 1 and 4 mark the scope and index as unchanged, so the masked pattern 0b10010010
        // means nothing changed; a changed index sets bit 5 instead of 4, breaks the match and
        // forces the body to run.
        if (p3.shouldExecute(p4 and 0b10010011 != 0b10010010, p4 and 0b1)) {
            if (isTraceInProgress()) traceEventStart(2039820996, p4, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            run {
                // p2 must be within items, and that element must be a SportData.Game, or this line
                // throws.
                val g = items[p2] as SportData.Game
                p3.startReplaceGroup(2092849676)
                sourceInformation(p3, "CN(g)*286@19462L3,286@19408L57:SportTab.kt#j77mme")
                sourceInformationMarkerStart(p3, -763771039, "CC(remember):SportTab.kt#9igjgp")
                var onEdit = p3.rememberedValue()
                // Composer.Empty marks a slot that has never been written, so GameCardNoop is
                // stored only on first composition and the same instance is handed to GameCard
                // afterwards.
                if (onEdit == Composer.Empty) {
                    onEdit = GameCardNoop
                    p3.updateRememberedValue(onEdit)
                }
                sourceInformationMarkerEnd(p3)
                GameCard(g, emptyList(), Modifier, null, false, onEdit as () -> Unit, p3, 221616, 8)
                p3.endReplaceGroup()
            }
            if (isTraceInProgress()) traceEventEnd()
        } else p3.skipToGroupEnd()
    }
}
