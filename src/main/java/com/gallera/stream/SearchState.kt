package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Query and filter of the search screen (index into [SEARCH_FILTERS]); kept while the app runs. */
object SearchState {
    var query by mutableStateOf("")
    var filter by mutableIntStateOf(0)
}
