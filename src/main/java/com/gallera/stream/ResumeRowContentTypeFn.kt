package com.gallera.stream

/** contentType zum Index — see [ResumeRowKeyFn]. */
private class ResumeRowContentTypeFn(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * An index outside items throws; the content type may be null.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
