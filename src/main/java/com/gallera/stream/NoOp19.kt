/*
 * A callback that ignores its call and returns with no effect.
 */
package com.gallera.stream

private object NoOp19 : () -> Unit { override fun invoke() {} }
