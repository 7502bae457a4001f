/*
 * Immutable value pairing a mode with a day count, plus an optional source string.
 */
package com.gallera.stream

data class CatchupInfo(val mode: Int, val days: Int, val source: String = "")
