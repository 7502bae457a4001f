/*
 * Wraps the whole item list, unchanged, in a BoomerData.
 */
package com.gallera.stream

internal suspend fun buildBoomerData(all: List<Item>): BoomerData = BoomerData(all)
