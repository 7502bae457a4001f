/*
 * Suspends to fetch the EpgEntry list that Epg.now returns for one item.
 */
package com.gallera.stream

suspend fun loadNowEntries(item: Item): List<EpgEntry> = Epg.now(item)
