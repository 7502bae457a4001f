package com.gallera.stream

import androidx.compose.runtime.MutableState

/**
 * Reads trend once, so later changes to it do not affect this result.
 */
internal suspend fun buildHomeData(
    all: List<Item>,
    wantGallera: Boolean,
    trend: MutableState<Set<String>>
): HomeData = buildHome(all, wantGallera, trend.value)
