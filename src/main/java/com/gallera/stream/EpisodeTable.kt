package com.gallera.stream

import java.util.RandomAccess

/**
 * Compact, read-only list of [Episode] that packs each record into primitive arrays and shared
 * strings instead of keeping one `Episode` object per entry.
 *
 * Fields packed into parallel arrays:
 *  - `season` + `num`:      combined into one Int (`season shl 16 or num`)
 *  - `title`:               not stored; rebuilt from `num` via [EpTitles]
 *  - `quality`:             encoded as a byte index into the quality table
 *  - `url`:                 split into a shared prefix (up to the last '/') + per-episode suffix
 *  - `variants`:            sparse array of `List<Variant>`, null when no episode has any
 *
 * If the input list contains anything we cannot pack (numbers out of range, custom titles,
 * unknown quality strings, more than 120 distinct URL prefixes), [of] returns the original
 * list unchanged.
 *
 * The class implements [List] (read-only) so it can be used wherever a `List<Episode>` is expected.
 */
class EpisodeTable private constructor(
    private val packedSeasonNum: IntArray,      // season<<16 | num (0 <= season, num <= 65535)
    private val prefixes: Array<String>,        // distinct URL prefixes (up to and including the last '/')
    private val prefixIndexes: ByteArray?,      // per episode → prefix (null → all prefix[0])
    private val suffixes: String,               // concatenated per-episode URL suffixes
    private val suffixEnds: IntArray,           // end offset of each episode's suffix in [suffixes]
    private val qualityIndexes: ByteArray,      // 0=none, 1=HD, 2=FHD, 3=4K
    private val variants: Array<List<Variant>?>?, // null if none; sparse (most eps have null)
    /** Number of distinct seasons, counted while packing. */
    val seasonCount: Int,
) : AbstractList<Episode>(), RandomAccess {

    override val size: Int get() = packedSeasonNum.size

    override fun get(index: Int): Episode {
        val pk = packedSeasonNum[index]
        // ushr keeps the season non-negative: season 65535 sets the sign bit after shl 16, and shr
        // would give a negative value. Example: season 2, num 7 packs to 0x20007.
        val season = pk ushr 16
        val num = pk and 0xFFFF
        // Each suffix starts where the previous one ended. Example: suffixes "a.mp4b.mp4" with
        // ends [5, 10] gives index 1 the range 5..10.
        val sufStart = if (index == 0) 0 else suffixEnds[index - 1]
        val sufEnd = suffixEnds[index]
        // A null index array means every episode uses prefix 0.
        val url = prefixes[prefixIndexes?.get(index)?.toInt() ?: 0] + suffixes.substring(sufStart, sufEnd)
        val title = EpTitles.of(num)
        val v = variants?.get(index) ?: emptyList()
        val quality = QUALITIES[qualityIndexes[index].toInt()]
        return Episode(season, num, title, url, v, quality)
    }

    companion object {
        /** Quality code stored per episode → display string. */
        private val QUALITIES = arrayOf<String?>(null, "HD", "FHD", "4K")

        /**
         * A null quality matches element 0, so "no quality" codes as 0.
         */
        private fun qCode(q: String?): Int = QUALITIES.indexOf(q)  // 0..3, -1 if unknown

        fun prefixOf(url: String): String {
            val slash = url.lastIndexOf('/')
            return url.substring(0, slash + 1)
        }

        /**
         * Try to build an [EpisodeTable]. Returns a packed table when [list] can be compressed,
         * otherwise returns [list] unchanged. Both results serve as [List]<Episode>, so callers
         * don't need to branch.
         */
        fun of(list: List<Episode>, pool: StringPool? = null): List<Episode> {
            // An empty input returns emptyList(), never an empty table.
            if (list.isEmpty()) return emptyList()
            // Avoid double-packing.
            if (list is EpisodeTable) return list

            val n = list.size
            val packedSeasonNum = IntArray(n)
            val qualityIdx = ByteArray(n)
            val suffixEnds = IntArray(n)
            val sufBuf = StringBuilder(n * 12)
            val prefixList = ArrayList<String>(2)
            val prefixIdx = ByteArray(n)
            var prefixUsed = false
            val seasons = HashSet<Int>()
            var variants: Array<List<Variant>?>? = null

            for (i in 0 until n) {
                val ep = list[i]
                val season = ep.season; val num = ep.num
                if (season !in 0..0xFFFF || num !in 0..0xFFFF) return list
                // Title must equal EpTitles.of(num) — otherwise the entry has a custom title
                // that we can't reproduce without storing it.
                if (ep.title != EpTitles.of(num)) return list
                val q = qCode(ep.quality); if (q < 0) return list

                packedSeasonNum[i] = (season shl 16) or num
                qualityIdx[i] = q.toByte()
                seasons += season

                val pfx = prefixOf(ep.url)
                var pi = prefixList.indexOf(pfx)
                if (pi < 0) {
                    // Capping at 120 keeps every prefix index at 119 or below, so it fits a signed
                    // byte without wrapping.
                    if (prefixList.size >= 120) return list
                    prefixList += (pool?.of(pfx) ?: pfx)
                    pi = prefixList.lastIndex
                    // The index array is kept only once a second prefix appears, because a single
                    // prefix needs no per-episode index.
                    if (pi > 0) prefixUsed = true
                }
                prefixIdx[i] = pi.toByte()
                val suffix = ep.url.substring(pfx.length)
                sufBuf.append(suffix)
                suffixEnds[i] = sufBuf.length
                if (ep.variants.isNotEmpty()) {
                    // The array is allocated on the first non-empty variant list, so tables
                    // without variants store null.
                    if (variants == null) variants = Array(n) { null }
                    variants!![i] = ep.variants
                }
            }
            return EpisodeTable(
                packedSeasonNum, prefixList.toTypedArray(),
                if (prefixUsed) prefixIdx else null,
                sufBuf.toString(), suffixEnds, qualityIdx, variants,
                seasonCount = seasons.size,
            )
        }
    }
}
