/*
 * Builds a BlockLayout from gallera_homelayout, HOME_BLOCKS and the set of favch and hist.
 */
package com.gallera.stream

object HomeLayout : BlockLayout(
    "gallera_homelayout", HOME_BLOCKS,
    setOf("favch", "hist")
)
