/*
 * A callback that does nothing when invoked, for slots that need one.
 */
package com.gallera.stream

private object NoOp11 : () -> Unit { override fun invoke() {} }
