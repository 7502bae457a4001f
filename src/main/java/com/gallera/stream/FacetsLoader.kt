package com.gallera.stream

/** Computes the facets of the request's items. */
private class FacetsLoader(private val req: BrowseReq) {
    /**
     * Reads req.items at call time; every call recomputes the facets.
     */
    suspend fun load(): Facets = facetsOf(req.items)
}
