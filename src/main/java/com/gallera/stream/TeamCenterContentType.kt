/*
 * Turns a per-game key function into a lookup by index over a fixed game list.
 */
package com.gallera.stream

class TeamCenterKey(
    private val key: (SportData.Game) -> Any,
    private val items: List<SportData.Game>,
) : Function1<Int, Any> {

    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
