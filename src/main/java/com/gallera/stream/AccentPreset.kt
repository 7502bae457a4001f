/*
 * Pairs a name with two Int values, fill and highlight.
 */
package com.gallera.stream

class AccentPreset(val name: String, val fill: Int, val highlight: Int)
