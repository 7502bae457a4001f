/*
 * Sends onPick the category name, its items and the sort value that sortFor derives from the name
 * and sort.
 */
package com.gallera.stream

class PickAction(
                private val onPick: (String, List<Item>, Int) -> Unit,
                private val e: Pair<String, List<Item>>,
                private val sort: Int
            ) : () -> Unit {
                override fun invoke() {
                    onPick(e.first, e.second, sortFor(e.first, sort))
                }
            }
