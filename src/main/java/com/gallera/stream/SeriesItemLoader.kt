package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.ProduceStateScope

// produceState body for a series item: publish the base item at once, then
// replace it with the loaded series when the base is only a stub.
suspend fun ProduceStateScope<Item?>.loadSeriesItem(seriesBase: Item?, ctx: Context) {
    // Published before any loading so the UI has the base item at once; a null base stays null.
    value = seriesBase
    if (seriesBase != null && LazySeries.isStub(seriesBase)) {
        // A null load result leaves the stub published.
        LazySeries.load(ctx, seriesBase)?.let { value = it }
    }
}
