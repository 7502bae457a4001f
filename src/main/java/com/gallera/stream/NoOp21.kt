/*
 * An empty function object for places that need a callback.
 */
package com.gallera.stream

private object NoOp21 : () -> Unit { override fun invoke() {} }
