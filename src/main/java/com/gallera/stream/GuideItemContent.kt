package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

/**
 * Item content for one guide channel row: it reads items[i] and hands GuideRow the row state and
 * remembered callbacks.
 */
class GuideItemContent(private val items: List<Item>, private val idx: Int, private val focus: FocusRequester, private val curId: String?, private val dpm: Float, private val rowH: Int, private val minStart: Long, private val base: Long, private val onClose: () -> Unit, private val onArchive: (Item, EpgEntry) -> Unit, private val onPickIn: (Item, List<EpgEntry>?) -> Unit, private val shown: List<EpgEntry>?, private val onPick: (EpgEntry) -> Unit, private val winStart: MutableLongState, private val viewMin: MutableIntState, private val nowSec: MutableLongState, private val infoE: MutableState<EpgEntry?>, private val infoItem: MutableState<Item?>, private val maxSpan: Long, private val inBlock: MutableState<Boolean>, private val inCats: MutableState<Boolean>, private val rowReq: MutableState<EpgEntry?>, private val catReq: FocusRequester) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, i: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits under mask 6 describe scope. When the caller leaves them unset, composer.changed
        // decides: 4 means changed and 2 means the same.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) {
                4
            } else {
                2
            }
        }
        // Bits under mask 48 describe the index the same way: 32 means changed and 16 means the
        // same.
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(i)) {
                32
            } else {
                16
            }
        }
        // When scope and index are both reported unchanged, the body is skipped and the previous
        // output is kept through skipToGroupEnd.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(2039820996, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            }
            val item = this.items[i]
            composer.startReplaceGroup(-1051275067)
            sourceInformation(composer, "CN(i,ch)*309@18360L33,310@18437L20,311@18501L55,313@18699L67,314@18812L25,315@18880L65,307@18186L789:PlayerGuide.kt#j77mme")
            // Only the row at idx uses the shared focus requester. The two branches use distinct
            // replace-group keys, so the other branch's remembered requester keeps its own slot.
            val rowFocus: FocusRequester = if (i == idx) {
                composer.startReplaceGroup(1074466573)
                composer.endReplaceGroup()
                focus
            } else {
                composer.startReplaceGroup(-1051262947)
                sourceInformation(composer, "306@18128L29")
                sourceInformationMarkerStart(composer, 1074466949, "CC(remember):PlayerGuide.kt#9igjgp")
                var remembered = composer.rememberedValue()
                // Each non-focused row creates its FocusRequester once and reuses it on later
                // recompositions.
                if (remembered === Composer.Empty) {
                    remembered = FocusRequester()
                    composer.updateRememberedValue(remembered)
                }
                val requester = remembered as FocusRequester
                sourceInformationMarkerEnd(composer)
                composer.endReplaceGroup()
                requester
            }
            val selected = item.id == curId
            // These state reads happen during composition, so a change to winStart, viewMin or
            // nowSec recomposes this item.
            val winStart2 = winStart.longValue
            val viewMin2 = viewMin.intValue
            val dpm2 = dpm
            val nowSec2 = nowSec.longValue
            val rowH2 = Dp(rowH.toFloat())
            val hidePast2 = GuidePrefs.hidePast
            sourceInformationMarkerStart(composer, 1074474377, "CC(remember):PlayerGuide.kt#9igjgp")
            // Each remembered callback is rebuilt only when its compared inputs change. This keeps
            // the lambda identity stable for GuideRow.
            val itemChanged = composer.changedInstance(item)
            val rememberedInfo = composer.rememberedValue()
            val infoAction = if (itemChanged || rememberedInfo === Composer.Empty) {
                val created = GuideInfoAction(item, infoE, infoItem)
                composer.updateRememberedValue(created)
                created
            } else {
                rememberedInfo
            }
            val onInfo = infoAction as (EpgEntry) -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 1074476828, "CC(remember):PlayerGuide.kt#9igjgp")
            // Only minStart and base are compared. A new maxSpan, viewMin or winStart alone keeps
            // the existing scroll object.
            val windowChanged = composer.changed(minStart) or composer.changed(base)
            val rememberedScroll = composer.rememberedValue()
            val windowScroll = if (windowChanged || rememberedScroll === Composer.Empty) {
                val created = GuideWindowScroll(minStart, base, maxSpan, viewMin, winStart)
                composer.updateRememberedValue(created)
                created
            } else {
                rememberedScroll
            }
            val onShift = windowScroll as (Int) -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 1074478911, "CC(remember):PlayerGuide.kt#9igjgp")
            val rememberedBlock = composer.rememberedValue()
            // This is created once per slot. The captured state holders are never compared, so the
            // first instances stay in use.
            val blockFocus = if (rememberedBlock === Composer.Empty) {
                val created = GuideBlockFocus(inBlock, inCats, rowReq)
                composer.updateRememberedValue(created)
                created
            } else {
                rememberedBlock
            }
            val onBlockFocus = blockFocus as (EpgEntry, Boolean) -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 1074485259, "CC(remember):PlayerGuide.kt#9igjgp")
            // Scope counts as changed if its dirty bits say 4, or if the bits are uncertain and
            // composer.changed(scope) reports a change.
            val closeChanged = (((dirty and 14) xor 6) > 4 && composer.changed(scope) || (dirty and 6) == 4) or composer.changed(onClose)
            val rememberedClose = composer.rememberedValue()
            val closeFocus = if (closeChanged || rememberedClose === Composer.Empty) {
                val created = GuideCloseFocus(scope, onClose, catReq)
                composer.updateRememberedValue(created)
                created
            } else {
                rememberedClose
            }
            val onLeft = closeFocus as () -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 1074488833, "CC(remember):PlayerGuide.kt#9igjgp")
            val archiveChanged = composer.changed(onArchive) or composer.changedInstance(item)
            val rememberedArchive = composer.rememberedValue()
            val archive = if (archiveChanged || rememberedArchive === Composer.Empty) {
                val created = GuideArchive(onArchive, item)
                composer.updateRememberedValue(created)
                created
            } else {
                rememberedArchive
            }
            val onArchiveRow = archive as (EpgEntry) -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 1074491049, "CC(remember):PlayerGuide.kt#9igjgp")
            // The checks are joined with `or`, not `||`, so every changed call runs and records
            // its value even after an earlier one reports a change.
            val pickChanged = composer.changed(onPickIn) or composer.changedInstance(item) or composer.changedInstance(shown) or composer.changed(onPick)
            val rememberedPick = composer.rememberedValue()
            val pickIn = if (pickChanged || rememberedPick === Composer.Empty) {
                val created = GuidePickIn(onPickIn, item, shown, onPick)
                composer.updateRememberedValue(created)
                created
            } else {
                rememberedPick
            }
            val onPickRow = pickIn as () -> Unit
            sourceInformationMarkerEnd(composer)
            GuideRow(item, selected, winStart2, viewMin2, dpm2, nowSec2, rowH2, hidePast2, rowFocus, onInfo, onShift, onBlockFocus, onLeft, onArchiveRow, onPickRow, composer, 0, 48)
            // This closes the group opened before the row state was read and must run on every
            // path that executes the body.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
