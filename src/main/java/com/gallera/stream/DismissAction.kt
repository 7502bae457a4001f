/*
 * A no-op callback; invoking it changes no state at all.
 */
package com.gallera.stream

private object DismissAction : () -> Unit {
    override fun invoke() = Unit
}
