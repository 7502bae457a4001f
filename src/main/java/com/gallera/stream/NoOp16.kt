/*
 * Empty action object: calling it has no effect on any state.
 */
package com.gallera.stream

private object NoOp16 : () -> Unit { override fun invoke() {} }
