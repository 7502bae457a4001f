package com.gallera.stream

// [SportTab.SportRow] onClick passed to SportCard: { onClick(s) }
internal class SportCardClick(
    private val onClick: (SportLogic.Slot) -> Unit,
    private val s: SportLogic.Slot,
) : () -> Unit {
    /**
     * Each card gets its own instance holding its slot, so a click reports that slot.
     */
    override fun invoke() {
        onClick(s)
    }
}
