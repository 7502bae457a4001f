package com.gallera.stream

// Slots over the next 2 days in 10-minute steps, built from each channel's
// XMLTV programme.
fun loadSlots(live: List<Item>): Pair<List<SportLogic.Slot>, List<SportLogic.Slot>> =
    SportLogic.slots(live, { Xmltv.forChannel(it.tvgId) },
        nowSec = System.currentTimeMillis() / 1000, horizonSec = 2 * 86400L, stepSec = 600)
