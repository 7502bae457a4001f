/*
 * Holds pure helpers for saving and resuming downloads, and for choosing which language keys to
 * preselect within a byte budget. PartInfo and Pending serialize to newline-separated key=value
 * text through the private kv and unkv functions, so decode reads what encode wrote. Decode
 * returns null on blank or unparseable text or a missing required key. resumeHeaders builds a
 * ranged request from a stored validator and offset. resumeAction then sorts the response into
 * APPEND, RESTART or ERROR.
 */
package com.gallera.stream

import java.net.URLDecoder
import java.net.URLEncoder

object LoadLogic {

    data class PartInfo(
        val urlHash: Int,
        val etag: String?,
        val lastModified: String?,
        val charset: String
    ) {
        fun encode(): String = kv(
            "urlHash" to urlHash.toString(),
            "etag" to etag,
            "lastModified" to lastModified,
            "charset" to charset
        )
        companion object {
            // Needs an integer urlHash; a missing charset becomes "UTF-8", while a missing etag or
            // lastModified stays null.
            fun decode(s: String?): PartInfo? {
                val m = unkv(s) ?: return null
                return PartInfo(
                    m["urlHash"]?.toIntOrNull() ?: return null,
                    m["etag"],
                    m["lastModified"],
                    m["charset"] ?: "UTF-8"
                )
            }
        }
    }

    data class Pending(val url: String, val state: String, val attempts: Int, val msg: String?) {
        val interrupted get() = state == RUNNING
        /**
         * Only a RUNNING record with fewer than MAX_AUTO attempts resumes on its own, so 3
         * attempts already stop it.
         */
        val autoResume get() = interrupted && attempts < MAX_AUTO
        fun encode(): String = kv(
            "url" to url, "state" to state, "attempts" to attempts.toString(), "msg" to msg
        )
        companion object {
            // A blank or missing url rejects the record; a missing state defaults to RUNNING, and
            // a missing or non-numeric attempts value defaults to 1.
            fun decode(s: String?): Pending? {
                val m = unkv(s) ?: return null
                return Pending(
                    m["url"]?.takeIf { it.isNotBlank() } ?: return null,
                    m["state"] ?: RUNNING,
                    m["attempts"]?.toIntOrNull() ?: 1,
                    m["msg"]
                )
            }
        }
    }

    const val FACTOR = 0.65
    const val SHARE = 0.40

    const val MAX_AUTO = 3

    const val APPEND = 0
    const val RESTART = 1
    const val ERROR = 2

    const val RUNNING = "run"
    const val FAILED = "fail"

    fun estimate(bytes: Map<String, Long>, hidden: Set<String>): Long =
        bytes.entries.sumOf { if (it.key in hidden) 0L else it.value }

    /**
     * An empty byte map always fits, whatever the budget.
     */
    fun fits(bytes: Map<String, Long>, hidden: Set<String>, budget: Long): Boolean =
        bytes.isEmpty() || estimate(bytes, hidden) <= budget

    fun preselect(
        counts: Map<String, Int>,
        bytes: Map<String, Long>,
        appLang: String,
        budget: Long
    ): Set<String> {
        // fitsShown sums the bytes of keys in shown plus any keys of bytes that are absent from
        // counts.
        val all = counts.keys
        // True when everything outside the shown set stays within the budget
        fun fitsShown(shown: Set<String>): Boolean = estimate(bytes, all - shown) <= budget
        if (appLang in all) {
            val pair = setOf(appLang, "?").filterTo(mutableSetOf()) { it in all }
            // When appLang exists, it is returned even if over budget; "?" joins it only when
            // present and the pair fits.
            return if (pair.size > 1 && fitsShown(pair)) pair else setOf(appLang)
        }
        // Example: with counts {en=5, de=9, ?=2} and an appLang that is absent, de is picked if it
        // fits, else en, else empty.
        return counts.entries
            .filter { it.key != "?" && fitsShown(setOf(it.key)) }
            .maxByOrNull { it.value }
            ?.key
            ?.let { setOf(it) }
            ?: emptySet()
    }

    /**
     * Lowercases the code and maps each listed code to the empty string; any other code passes
     * through lowercased.
     */
    fun langCodeOf(system: String): String =
        when (val l = system.lowercase()) {
            "bs", "cs", "he", "hr", "iw", "mk", "nb", "nn", "no", "sh", "sk", "sl", "sr", "tl", "cnr", "fil" -> ""
            else -> l
        }

    /**
     * A listed code such as "cs" looks up the "" key, and counts of zero or less are ignored.
     */
    fun systemPreselect(counts: Map<String, Int>, systemLang: String): Set<String> {
        val main = langCodeOf(systemLang)
        return when {
            (counts[main] ?: 0) > 0 -> setOf(main)
            (counts[""] ?: 0) > 0 -> setOf("")
            else -> emptySet()
        }
    }

    fun validator(etag: String?, lastModified: String?): String? =
        when {
            // A weak ETag (the W/ prefix) is skipped in favour of Last-Modified.
            !etag.isNullOrBlank() && !etag.startsWith("W/") -> etag
            !lastModified.isNullOrBlank() -> lastModified
            else -> null
        }

    fun resumeHeaders(offset: Long, etag: String?, lastModified: String?): Map<String, String> {
        val v = validator(etag, lastModified) ?: return emptyMap()
        // Without a validator or a positive offset, no headers are sent and the whole body is
        // fetched.
        if (offset <= 0L) return emptyMap()
        return mapOf("Range" to "bytes=$offset-", "If-Range" to v)
    }

    fun resumeAction(code: Int, contentRange: String?, offset: Long): Int = when {
        // Example: offset 500 with 206 and "bytes 500-999/1000" appends; a 206 starting elsewhere
        // is an error; a 200 restarts.
        code == 206 && offset > 0L && rangeStart(contentRange) == offset -> APPEND
        code == 206 -> ERROR
        code in 200..299 -> RESTART
        else -> ERROR
    }

    fun rangeStart(contentRange: String?): Long {
        // "bytes 500-999/1000" gives 500; null or an unmatched header gives -1.
        return Regex("bytes\\s+(\\d+)-").find(contentRange ?: return -1L)?.groupValues?.get(1)?.toLongOrNull() ?: -1L
    }

    fun rangeTotal(contentRange: String?): Long =
        contentRange?.substringAfterLast('/', "")?.trim()?.toLongOrNull() ?: -1L

    /**
     * Attempts grow only when resuming the same url; otherwise they reset to 1, and msg is
     * cleared.
     */
    fun started(prev: Pending?, url: String, resumed: Boolean): Pending =
        Pending(url, RUNNING, if (resumed && prev != null && prev.url == url) 1 + prev.attempts else 1, null)

    // Writes the non-null pairs as URL-encoded key=value lines
    private fun kv(vararg p: Pair<String, String?>): String =
        p.filter { it.second != null }.joinToString("\n") {
            // Encoding escapes newlines and '=' in values, so a value cannot split a line.
            it.first + "=" + URLEncoder.encode(it.second, "UTF-8")
        }
    private fun unkv(s: String?): Map<String, String>? =
        if (s.isNullOrBlank()) null
        else try {
            s.split('\n').mapNotNull { line ->
                val i = line.indexOf('=')
                // Splits at the first '=' and skips lines that have no key.
                if (i <= 0) null else line.substring(0, i) to URLDecoder.decode(line.substring(i + 1), "UTF-8")
            }.toMap()
        } catch (e: Exception) {
            // A malformed percent escape makes decoding throw, so the whole record reads as
            // absent.
            null
        }

    fun xtreamParts(url: String): Triple<String, String, String>? {
        val m = Regex("^(https?://[^/?#]+)/get\\.php\\?(.*)$").find(url.trim()) ?: return null
        val q = m.groupValues[2].split('&').mapNotNull {
            val i = it.indexOf('=')
            if (i <= 0) null else it.substring(0, i) to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }.toMap()
        return Triple(m.groupValues[1], q["username"] ?: return null, q["password"] ?: return null)
    }

    /**
     * Example: a maxHeap of 650000 gives 650000 × 0.40 / 0.65 = 400000.
     */
    fun budget(maxHeap: Long): Long = (maxHeap * SHARE / FACTOR).toLong()
}
