/*
 * An empty callback object whose invoke does nothing at all when called.
 */
package com.gallera.stream

private object NoOp13a : () -> Unit { override fun invoke() {} }
