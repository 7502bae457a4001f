/*
 * Provides a shared callback that does nothing when invoked.
 */
package com.gallera.stream

private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
