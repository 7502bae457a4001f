/*
 * Builds the item lambda for a lazy row of filter pills, each labelled from items by index. When
 * tab 1 is selected, pressing down from any pill moves focus to sportReq. Otherwise the pill's
 * focus modifier is left unchanged. Clicking a pill stores its index in tabState, and that state
 * change redraws the row.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester

/** Filter pill row item; the selected pill (unless tab 6) takes the content focus requester. */
private fun SportTabPill(items: List<String>, tabState: MutableIntState, sportReq: FocusRequester): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val s = items[i]
    val req = if (i == tabState.intValue && tabState.intValue != 6) Modifier.focusRequester(ContentFocus.req) else Modifier.trackFocus()
    val focusModifier =
        if (tabState.intValue == 1) {
            // Remembered, so one lambda instance is reused across recompositions while tab 1 stays
            // selected.
            val another = remember<FocusProperties.() -> Unit> { { down = sportReq } }
            req.focusProperties(another)
        } else {
            // For any tab other than 1, no down-focus override is added.
            req
        }
    val rememberSportHubPillClick = remember(i) { { tabState.intValue = i } }
    FilterPill(s, tabState.intValue == i, focusModifier, onClick = rememberSportHubPillClick)
}
