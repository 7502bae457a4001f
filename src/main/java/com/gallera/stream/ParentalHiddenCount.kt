/*
 * Counts the items whose group and title ParentalLogic.isAdult flags as adult.
 */
package com.gallera.stream

fun parentalHiddenCount(src: List<Item>): Int = src.count { ParentalLogic.isAdult(it.group, it.title) }
