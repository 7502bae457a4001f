package com.gallera.stream

/**
 * يبني الفهارس مرة واحدة لكل قائمة عناصر (مقارنة بالهوية)، ويُعاد البناء
 * تلقائيًا عند تغيّر هوية القائمة بدل استخدام نسخة قديمة.
 */
object SearchCache {
    private var idx: SearchIndex? = null
    /** زوج (قائمة_المصدر, الإقتراحات): تتبع هوية القائمة لتفادي إعادة
     *  الفهرسة عند كل استدعاء. */
    private var sug: Pair<List<Item>, WordSuggest>? = null

    @Synchronized
    fun get(all: List<Item>): SearchIndex? = idx?.takeIf { it.all === all }

    @Synchronized
    fun build(all: List<Item>): SearchIndex = get(all) ?: SearchIndex(all).also { idx = it }

    /** إقتراحات كلمات مبنية على مصدر المحتوى (نفس مرجع القائمة). يُعاد البناء عند تغيّر
     *  المصدر. */
    @Synchronized
    fun suggest(all: List<Item>): WordSuggest {
        val cur = sug
        if (cur != null && cur.first === all && cur.second != null) return cur.second
        val built = WordSuggest(all)
        sug = all to built
        return built
    }
}
