/*
 * Pairs a Meta value with a done flag, both read-only after construction.
 */
package com.gallera.stream

class MetaState(val meta: Meta?, val done: Boolean)
