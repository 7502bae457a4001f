/*
 * A key function that returns null for any sport.
 */
package com.gallera.stream

private object SportFilterNullKey : (SportData.Sport) -> Nothing? {
    override fun invoke(sport: SportData.Sport): Nothing? =
        null
}
