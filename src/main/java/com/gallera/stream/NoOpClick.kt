package com.gallera.stream

// [SportTab] empty click handler: { }
internal object NoOpClick : () -> Unit {
    /**
     * One shared instance, and clicking it does nothing.
     */
    override fun invoke() {}
}
