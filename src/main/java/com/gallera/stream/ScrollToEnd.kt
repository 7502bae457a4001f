package com.gallera.stream

import androidx.compose.foundation.relocation.BringIntoViewRequester

/** Scrollt den besitzenden Container bis zum Inhaltsende. */
suspend fun scrollToEnd(requester: BringIntoViewRequester) {
    // Fehler beim Scrollen werden ignoriert.
    runCatching { requester.bringIntoView() }
}
