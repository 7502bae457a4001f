package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue

/** Единый масштаб интерфейса: базовые размеры заданы для ширины 1658,
 *  коэффициент k переводит их в dp. */
object Design {
    const val WIDTH = 1658f
    /**
     * Reassigning k recomposes every reader, so all scaled sizes change together.
     */
    var k by mutableFloatStateOf(0.68f)
}
