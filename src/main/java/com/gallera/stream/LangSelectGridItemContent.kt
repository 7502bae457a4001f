/*
 * Draws one LangTile per grid index from a language-and-count pair, with the count formatted by nf
 * plus "Titel" and a flag for whether the language is in the shown set.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.text.NumberFormat

class LangSelectGridItemContent(
    private val items: List<Pair<String, Int>>,
    private val nf: NumberFormat,
    private val shown: MutableState<Set<String>>,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, idx: Int) {
        val (lang, n) = items[idx]
        LangTile(
            lang,
            "${nf.format(n)} Titel",
            lang in shown.value,
            {
                // Toggles the language by assigning a new set, so readers of shown see the change.
                shown.value = if (lang in shown.value) shown.value - lang else shown.value + lang
            },
        )
    }
}
