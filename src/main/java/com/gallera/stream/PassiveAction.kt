package com.gallera.stream

/**
 * A no-op callback; invoking it has no effect of any kind.
 */
private object PassiveAction : () -> Unit {
    override fun invoke() = Unit
}
