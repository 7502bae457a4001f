/*
 * Stores the new billboard item, first waiting 450 ms if an item is already set. The first item is
 * stored at once.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal suspend fun homeScreenBillboardItemEffect(
    bbItemState: MutableState<Item?>,
    item: Item,
) {
    if (bbItemState.value != null) {
        kotlinx.coroutines.delay(450)
    }

    bbItemState.value = item
}
