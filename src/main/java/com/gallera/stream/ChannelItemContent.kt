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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class ChannelItemContent(
  private val items: List<*>,
  private val byId: Map<*, *>,
  private val chanCat: String,
  private val catsFocus: FocusRequester,
  private val onChanCat: (String) -> Unit,
  private val onShowCats: (Boolean) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
    sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
    var dirty = changed
    // Scope state is tested only when the caller left it unknown: 4 means changed, 2 unchanged.
    if (changed and 6 == 0) {
      dirty = changed or if (composer.changed(scope)) 4 else 2
    }
    if (changed and 48 == 0) {
      dirty = dirty or if (composer.changed(index)) 32 else 16
    }
    // Runs the body unless both arguments are known unchanged (dirty and 147 equals 146).
    if (composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      }
      // Throws ClassCastException if the list holds anything other than ChList.
      val l = items[index] as ChList
      composer.startReplaceGroup(-1690799926)
      sourceInformation(composer, "CN(l)*204@12471L16,204@12521L21,204@12320L222:PlayerLive.kt#j77mme")
      val k = ChannelListLogic.key(l)
      val ln = l.name
      val ch = ChannelListLogic.resolve(l, byId)
      val isCur = chanCat == k
      // Only the current category's row gets catsFocus, so focus can be moved back to it.
      val catM = if (isCur) Modifier.focusRequester(catsFocus) else Modifier
      sourceInformationMarkerStart(composer, -1994198221, "CC(remember):PlayerLive.kt#9igjgp")
      // Rebuilt when the callback or key changes, so a reused row never selects a stale category.
      val invalidSelect = composer.changed(onChanCat) or composer.changed(k)
      var onSelectCat = composer.rememberedValue()
      if (invalidSelect || onSelectCat === Composer.Empty) {
        onSelectCat = ChanCatPick(onChanCat, k)
        composer.updateRememberedValue(onSelectCat)
      }
      sourceInformationMarkerEnd(composer)
      val onCats = AIcon.Lists
      sourceInformationMarkerStart(composer, -1994196616, "CC(remember):PlayerLive.kt#9igjgp")
      // Rebuilt only when onShowCats changes, so recompositions keep the same hide callback.
      val invalidHide = composer.changed(onShowCats)
      var onHideCats = composer.rememberedValue()
      if (invalidHide || onHideCats === Composer.Empty) {
        onHideCats = ShowCatsFalse(onShowCats)
        composer.updateRememberedValue(onHideCats)
      }
      sourceInformationMarkerEnd(composer)
      PCatRow(ln, ch.size, isCur, false, catM, null, onSelectCat as Function0<Unit>, onCats, true, onHideCats as Function0<Unit>, composer, 113445888, 0)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Inputs are unchanged, so the previous output is kept without re-running.
      composer.skipToGroupEnd()
    }
  }
}
