package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

// Per-index body of the cast row's LazyRow items.
// The card whose person id matches restoreId gets the restore focus requester.
internal class CastRowItem(
    private val items: List<Person>,
    private val onPerson: (Person) -> Unit,
    private val restoreReq: FocusRequester?,
    private val restoreId: Int?
) {
    @Composable
    fun LazyItemScope.Content(i: Int) {
        val p = items[i]
        // The restore requester attaches only when both restoreReq and restoreId are set and the
        // id matches; otherwise a plain Modifier is used.
        PersonCard(p, { onPerson(p) },
            if (restoreReq != null && restoreId != null && p.id == restoreId)
                Modifier.focusRequester(restoreReq) else Modifier)
    }
}
