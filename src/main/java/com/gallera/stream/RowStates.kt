package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

/**
 * حالة تمرير كل صف تبقى حيّة بين التنقلات (فتح فيلم ثم الرجوع) حتى
 * يرجع التمرير إلى موضعه. تُحفظ بمفتاح ثابت.
 */
object RowStates {
    private val map = HashMap<String, LazyListState>()
    fun get(k: String) = map.getOrPut(k) { LazyListState() }
}
