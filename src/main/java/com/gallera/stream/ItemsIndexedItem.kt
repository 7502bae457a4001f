/*
 * Renders each slot of a lazy row as a SportCard, reading the slot from items by index. It tracks
 * whether the scope and index changed to decide if the body reruns. It also caches a click handler
 * per slot and attaches ContentFocus.req to index 0 when first is true.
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
import androidx.compose.ui.focus.focusRequester

// [SportTab.SportRow itemsIndexed] item content: one SportCard per slot,
// the first card of the first row gets the content focus requester
internal class ItemsIndexedItem(
    private val items: List<SportLogic.Slot>,
    private val first: Boolean,
    private val onClick: (SportLogic.Slot) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        // Bits 6 and 48 of changed carry what the caller already knows about scope and index. When
        // they are zero, the composer is asked, adding 4 or 32 for changed and 2 or 16 for
        // unchanged.
        val dirty0 = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        val dirty = if ((changed and 48) == 0) dirty0 or (if (composer.changed(index)) 32 else 16) else dirty0
        // The body runs unless the masked bits equal 146, the unchanged pattern.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(2039820996, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            }

            val s = items[index]
            composer.startReplaceGroup(-678610130)
            sourceInformation(composer, "CN(i,s)*437@29299L14,437@29208L105:SportTab.kt#j77mme")
            // With first true, index 0 gets the focus requester and index 1 gets a plain Modifier.
            val r = if (first && index == 0) Modifier.focusRequester(ContentFocus.req) else Modifier
            sourceInformationMarkerStart(composer, -1684455814, "CC(remember):SportTab.kt#9igjgp")
            // The handler is rebuilt only when onClick or the slot instance changes, so SportCard
            // otherwise keeps the same lambda.
            val invalid = composer.changed(onClick) or composer.changedInstance(s)
            var it: Any? = composer.rememberedValue()
            if (invalid || it == Composer.Empty) {
                it = SportCardClick(onClick, s)
                composer.updateRememberedValue(it)
            }

            val it2 = it as () -> Unit
            sourceInformationMarkerEnd(composer)
            SportCard(s, r, it2, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // The previous card output is kept unchanged.
            composer.skipToGroupEnd()
        }
    }
}
