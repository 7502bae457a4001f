/*
 * Holds one built HomeData together with the inputs it was built from. get returns it only when
 * every input matches, and put replaces the whole entry.
 */
package com.gallera.stream

// ── آخر بناء ديال الصفحة الرئيسية مع المفاتيح اللي تبنى بيهم ─
internal object HomeCache {
    private var all: List<Item>? = null
    private var order: Map<String, Int>? = null
    private var want = false
    private var ver = -1
    private var trend: Set<String>? = null
    private var data: HomeData? = null
    /**
     * The lists, maps and trend set are compared by reference, so an equal but newly created
     * collection counts as a miss. want and ver are compared by value.
     */
    @Synchronized fun get(
        all: List<Item>, order: Map<String, Int>, want: Boolean, ver: Int,
        trend: Set<String>
    ): HomeData? =
        if (all === this.all && order === this.order && want == this.want
            && ver == this.ver && trend === this.trend
        ) data else null
    @Synchronized fun put(
        all: List<Item>, order: Map<String, Int>, want: Boolean, ver: Int,
        trend: Set<String>, d: HomeData
    ) { this.all = all; this.order = order; this.want = want; this.ver = ver; this.trend = trend; data = d }
    // آخر بناء تخزن، بلا ما نقارنو المفاتيح
    @Synchronized fun last(): HomeData? = data
}
