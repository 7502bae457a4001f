/*
 * Placeholder callback with an empty invoke, used where an action is required.
 */
package com.gallera.stream

private object NoOp13c : () -> Unit { override fun invoke() {} }
