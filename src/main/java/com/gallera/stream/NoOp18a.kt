/*
 * A do-nothing callback, kept as a single shared object instance.
 */
package com.gallera.stream

private object NoOp18a : () -> Unit { override fun invoke() {} }
