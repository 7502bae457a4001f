package com.gallera.stream

/** Запоминаем сезон и серию для элемента, чтобы при возврате к нему
 *  восстановить именно их. Пустая позиция (оба ≤ 0) не запоминается. */
object DetailReturn {
    /**
     * Holds one item only, and a later set replaces the earlier position.
     */
    private var id: String? = null; private var season = 0; private var ep = 0
    fun set(itemId: String, s: Int, e: Int) {
        // When both are ≤ 0, any earlier position is kept unchanged.
        if (s > 0 || e > 0) { id = itemId; season = s; ep = e }
    }
    /** сезон и серия, если запомнены для этого же элемента; отдаются один раз */
    fun take(itemId: String): Pair<Int, Int>? =
        if (id == itemId) { id = null; season to ep } else null
}
