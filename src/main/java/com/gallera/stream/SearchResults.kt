/*
 * Hands listLive and the query's current text to ChannelSearch.filter.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

suspend fun searchResults(listLive: List<Item>, searchQ: MutableState<String>) =
    ChannelSearch.filter(listLive, searchQ.value)
