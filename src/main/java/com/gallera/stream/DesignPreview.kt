package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Предпросмотр оформления в настройках. Каждый параметр опционален:
 *  null — значение не задано. */
object DesignPreview {
    /** ширина мини-экрана макета */
    val WIDTH: Dp = 330.dp
    /**
     * Visible is kept separate from the values, and clear() leaves it as it is.
     */
    var visible by mutableStateOf(false)
    /**
     * Each value is Compose state, so setting any of them recomposes the preview.
     */
    var accent by mutableStateOf<Int?>(null)
    var bg by mutableStateOf<Int?>(null)
    var custom by mutableStateOf<Int?>(null)
    var custom2 by mutableStateOf<Int?>(null)
    var motion by mutableStateOf<Int?>(null)
    var scale by mutableStateOf<Int?>(null)
    var font by mutableStateOf<Int?>(null)
    var textScale by mutableStateOf<Int?>(null)
    var label by mutableStateOf<String?>(null)

    /** сбросить все значения предпросмотра (видимость не меняется) */
    fun clear() {
        // Null means not set for every value, including label.
        accent = null
        bg = null
        custom = null
        custom2 = null
        motion = null
        scale = null
        font = null
        textScale = null
        label = null
    }
}
