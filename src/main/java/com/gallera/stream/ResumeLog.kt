/*
 * Keeps a newest-first diagnostic log of at most 25 timestamped lines in a Compose state list. It
 * loads the stored log from preferences once, then rewrites the whole newline-joined list on every
 * add.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** سجلّ تشخيص استئناف المشاهدة: آخر 25 سطرًا، الأحدث أولًا، محفوظة في التفضيلات. */
object ResumeLog {
    private const val K = "gallera_resumelog"
    val lines: SnapshotStateList<String> = mutableStateListOf<String>()
    private var loaded = false
    private fun pr(c: Context): SharedPreferences = Profiles.sp(c, K)
    fun init(c: Context) {
        // The flag stops repeated calls from appending stored lines again as duplicates.
        if (loaded) return; loaded = true
        pr(c).getString("", null)?.split('\n')?.let { lines.addAll(it.filter { l -> l.isNotBlank() }) }
    }
    fun add(c: Context, msg: String) {
        // Loading first keeps the save below from overwriting the stored history.
        init(c)
        val t = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date())
        lines.add(0, "$t  $msg")
        // Trims from the end, so the oldest entries go first; for example, 26 lines lose index 25.
        while (lines.size > 25) lines.removeAt(lines.lastIndex)
        pr(c).edit().putString("", lines.joinToString("\n")).apply()
    }
}
