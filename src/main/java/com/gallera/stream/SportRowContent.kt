/*
 * Renders one sport-category row in a lazy list. The element at the row index is a sport index gi.
 * gi supplies the label through SportLogic.catName, the count from counts and the selected state
 * by comparison with sport. The click handler is a SportRowClick for gi and the shared sport
 * state. It is cached in a remembered slot and rebuilt only when gi changes.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

class SportRowContent(private val items: List<Any>, private val counts: IntArray, private val sport: MutableIntState) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        var p4 = p4
        sourceInformation(p3, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        // Dirty bits for the item scope and index parameters
        if (p4 and 0b0110 == 0) p4 = p4 or if (p3.changed(p1)) 0b0100 else 0b0010
        if (p4 and 0b00110000 == 0) p4 = p4 or if (p3.changed(p2)) 0b00100000 else 0b00010000
        if (p3.shouldExecute(p4 and 0b10010011 != 0b10010010, p4 and 0b1)) {
            if (isTraceInProgress()) traceEventStart(2039820996, p4, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            // Elements must be Int sport indices that are valid positions in counts, or the cast
            // or counts[gi] throws.
            val gi = items[p2] as Int
            p3.startReplaceGroup(160853680)
            sourceInformation(p3, "CN(c)*192@11740L13,192@11672L81:SportTab.kt#j77mme")
            val gc = SportLogic.catName(gi)
            val gCount = counts[gi]
            // Reading sport.value during composition makes this row recompose when the selection
            // changes, which updates its highlight.
            val gSel = sport.value == gi
            run {
                val sport = sport
                run {
                    sourceInformationMarkerStart(p3, -1380282385, "CC(remember):SportTab.kt#9igjgp")
                    // Only gi invalidates the cached handler, because sport is a fixed field of
                    // this object and its value changes need no new handler.
                    val invalid = p3.changed(gi)
                    var it = p3.rememberedValue()
                    if (invalid || it == Composer.Empty) {
                        val value = SportRowClick(gi, sport)
                        p3.updateRememberedValue(value)
                        it = value
                    }
                    sourceInformationMarkerEnd(p3)
                    HubSportRow(label = gc, count = gCount, selected = gSel, modifier = Modifier, onClick = it as () -> Unit, composer = p3, changed = 3072)
                }
            }
            p3.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
        } else p3.skipToGroupEnd()
    }
}
