package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/**
 * Item content for one category row, built from items[i] with its selection, focus and remembered
 * callbacks.
 */
class GuideCatItemContent(private val items: List<GuideCat>, private val catReq: FocusRequester, private val onClose: () -> Unit, private val focus: FocusRequester, private val catIdx: MutableIntState, private val inCats: MutableState<Boolean>, private val inBlock: MutableState<Boolean>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, i: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) {
                4
            } else {
                2
            }
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(i)) {
                32
            } else {
                16
            }
        }
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(2039820996, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            }
            val guideCat = this.items[i]
            composer.startReplaceGroup(-847846703)
            sourceInformation(composer, "CN(ci,c)*271@15251L65,271@15336L40,270@15123L253:PlayerGuide.kt#j77mme")
            // Both sel and the modifier read catIdx, so changing it recomposes the rows and moves
            // catReq to the new selected row.
            var sel = i == this.catIdx.intValue
            var mod: Modifier = Modifier
            // Only the row whose index equals catIdx gets catReq attached.
            if (i == this.catIdx.intValue) {
                mod = mod.focusRequester(this.catReq)
            }
            sourceInformationMarkerStart(composer, -304440650, "CC(remember):PlayerGuide.kt#9igjgp")
            // GuideCatSelect captures i, so it is rebuilt when the index changes. inCats, inBlock
            // and catIdx are not compared.
            val indexChanged = ((dirty and 112) xor 48) > 32 && composer.changed(i) || (dirty and 48) == 32
            val rememberedSelect = composer.rememberedValue()
            val select = if (indexChanged || rememberedSelect === Composer.Empty) {
                val created = GuideCatSelect(i, inCats, inBlock, catIdx)
                composer.updateRememberedValue(created)
                created
            } else {
                rememberedSelect
            }
            val onSelect = select as () -> Unit
            sourceInformationMarkerEnd(composer)
            // onClose is passed through directly and not wrapped in remember.
            val onRight = onClose
            sourceInformationMarkerStart(composer, -304437955, "CC(remember):PlayerGuide.kt#9igjgp")
            val scopeChanged = ((dirty and 14) xor 6) > 4 && composer.changed(scope) || (dirty and 6) == 4
            // The focus check uses `or`, so its changed call always runs and records a value even
            // when scope already changed.
            val backChanged = composer.changed(focus) or scopeChanged
            val rememberedBack = composer.rememberedValue()
            val back = if (backChanged || rememberedBack === Composer.Empty) {
                val created = GuideCatFocusBack(scope, focus)
                composer.updateRememberedValue(created)
                created
            } else {
                rememberedBack
            }
            val onBack = back as () -> Unit
            sourceInformationMarkerEnd(composer)
            GuideCatRow(guideCat, sel, mod, onSelect, onRight, onBack, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
