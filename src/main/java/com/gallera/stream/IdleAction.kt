/*
 * A no-op callback; invoking it has no effect of any kind.
 */
package com.gallera.stream

private object IdleAction : () -> Unit {
    override fun invoke() = Unit
}
