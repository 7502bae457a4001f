package com.gallera.stream

/**
 * منطق استئناف المشاهدة. (سجلّ أحداث الاستئناف في ResumeLog.)
 */
object ResumeLogic {

    /** الحد الأدنى (مللي) لاعتبار موضع "مشاهدة حقيقية" يُحفظ عند الإغلاق. */
    const val MIN_POS = 30_000L

    data class EpPos(val pos: Int, val dur: Int) {
        /** نسبة الموضع المحفوظ من المدة (0..1). */
        val fraction: Float get() = if (dur > 0) (pos.toFloat() / dur).coerceIn(0f, 1f) else 0f
        /** حلقة منتهية وفق القاعدة نفسها (لعلامة "تمت مشاهدتها"). */
        val done: Boolean get() = finished(pos * 1000L, dur * 1000L)
    }

    /** نمط استخلاص الموسم والحلقة من العنوان (المجموعتان 1 و2). */
    private val SE = Regex("""[Ss](\d+)\s*[Ee](\d+)""")

    /** مفتاح تخزين حلقة في خريطة الأفلام: (موسم<<32)|حلقة. */
    fun key(season: Int, ep: Int): Long = (season.toLong() shl 32) or (ep.toLong() and 0xffffffffL)

    /** تشفير الخريطة لقيمة التفضيلات: "season:ep:pos:dur;…" */
    fun encode(m: Map<Long, EpPos>): String =
        m.entries.joinToString(";") { (k, v) -> "${(k shr 32).toInt()}:${k.toInt()}:${v.pos}:${v.dur}" }

    /** فكّ تشفير الخريطة (يتسامح مع أجزاء تالفة)، يستقبل null أو فارغ → خريطة فارغة. */
    fun decode(s: String?): LinkedHashMap<Long, EpPos> {
        val out = LinkedHashMap<Long, EpPos>()
        if (s.isNullOrBlank()) return out
        for (tok in s.split(';')) {
            val p = tok.split(':')
            if (p.size != 4) continue
            val se = p[0].toIntOrNull() ?: continue
            val e = p[1].toIntOrNull() ?: continue
            out[key(se, e)] = EpPos(p[2].toIntOrNull() ?: 0, p[3].toIntOrNull() ?: 0)
        }
        return out
    }

    /** استخلاص (موسم، حلقة) من العنوان إن وُجد، وإلا null. */
    fun seasonEp(title: String): Pair<Int, Int>? {
        val hit = SE.find(title) ?: return null
        return hit.groupValues[1].toInt() to hit.groupValues[2].toInt()
    }

    /** هل انتهت الحلقة؟ بلغ الموضع 92% من المدة، أو بقي ≤ 90 ثانية بعد تجاوز منتصفها. */
    fun finished(posMs: Long, durMs: Long): Boolean =
        durMs > 0 && (posMs >= durMs * 0.92 ||
            (durMs - posMs <= 90_000 && posMs >= durMs / 2))

    /**
     * قرار الحفظ عند الإغلاق:
     *  - finished: يُحفظ دائمًا
     *  - pos > MIN_POS: يُحفظ
     *  - غير ذلك: يُحفظ فقط إن وُجد موضع سابق وتبدّلت الحلقة عنه
     */
    fun shouldSave(
        hasOld: Boolean, oldSeason: Int, oldEp: Int,
        season: Int, ep: Int, posMs: Long, finished: Boolean
    ): Boolean {
        if (finished) return true
        if (posMs > MIN_POS) return true
        if (!hasOld) return false
        return (season > 0 || ep > 0) && (oldSeason != season || oldEp != ep)
    }
}
