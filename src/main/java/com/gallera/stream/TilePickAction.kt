package com.gallera.stream

// The per-row "open this category" action handed to CatTile.
class TilePickAction(
    private val onPick: (String, List<Item>, Int) -> Unit,
    private val e: Pair<String, List<Item>>,
    private val sort: Int,
) : () -> Unit {
    /**
     * The sort is routed through sortFor with the category title rather than passed through
     * unchanged.
     */
    override fun invoke() = onPick(e.first, e.second, sortFor(e.first, sort))
}
