package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

// Error item for the schedule list; the action increments the given counter.
@Composable
fun LazyItemScope.HubScheduleEmpty(state: MutableIntState) {
    // Each tap stores a different value, so anything reading this state recomposes again, even on
    // repeated taps.
    HubEmpty(
        icon = AIcon.Warning,
        title = "Daten konnten nicht geladen werden",
        text = "ESPN antwortet gerade nicht. Bitte versuche es erneut.",
        action = "Erneut versuchen",
        onAction = { state.intValue += 1 },
    )
}
