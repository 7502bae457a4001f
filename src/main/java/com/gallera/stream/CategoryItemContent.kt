/*
 * Renders one choice chip per category, marking as selected the chip whose text equals the shared
 * category state.
 */
package com.gallera.stream

import androidx.compose.runtime.remember

private class CategoryItemContent(
    private val items: List<String>,
    private val cat: androidx.compose.runtime.MutableState<String>,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // selectCategory runs inside remember keyed only by c, and its result serves as onClick
        // until c changes.
        val c = items[index]; ChoiceChip(c, cat.value == c, onClick = remember(c) { selectCategory(c, cat) }) }
}
