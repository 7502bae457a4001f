package com.gallera.stream

/** Boomer layout — BlockLayout with its own blocks. */
object BoomerLayout : BlockLayout(
    prefName = "gallera_boomerlayout",
    blocks = BOOMER_BLOCKS,
    defaultHidden = setOf("wl", "hist", "newm", "news"),
)
