/*
 * Callback object whose invoke body is empty, so calling it changes nothing.
 */
package com.gallera.stream

private object NoOp18b : () -> Unit { override fun invoke() {} }
