package com.gallera.stream

/** Boomer layout — BlockLayout with its own blocks. */
object BoomerLayout : BlockLayout(
    id = "gallera_boomerlayout",
    blocks = BOOMER_BLOCKS,
    textBlocks = setOf("wl", "hist", "newm", "news"),
)
