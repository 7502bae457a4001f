/*
 * A shared object whose invoke returns at once without doing anything.
 */
package com.gallera.stream

private object NoOp14 : () -> Unit { override fun invoke() {} }
