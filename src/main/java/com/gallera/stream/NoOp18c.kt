/*
 * No-op action: invoke returns immediately and touches no state.
 */
package com.gallera.stream

private object NoOp18c : () -> Unit { override fun invoke() {} }
