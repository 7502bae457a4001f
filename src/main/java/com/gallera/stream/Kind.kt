/*
 * Defines three content kinds as an enum.
 */
package com.gallera.stream

enum class Kind { LIVE, MOVIE, SERIES }
