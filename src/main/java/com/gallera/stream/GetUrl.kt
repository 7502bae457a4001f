/*
 * Fetches a URL's body through MetaRepo.httpGet, limited by the MetaRepo.gate semaphore.
 */
package com.gallera.stream

import kotlinx.coroutines.sync.withPermit

// ---------- HTTP ----------
private suspend fun getUrl(url: String): String {
    // withPermit releases the permit when the block returns or throws, so a failing request does
    // not hold its slot.
    MetaRepo.gate.withPermit {
        return MetaRepo.httpGet(url)
    }
}
