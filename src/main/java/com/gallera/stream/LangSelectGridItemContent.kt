/*
 * Draws one LangTile per grid index from a language-and-count pair, with the count formatted by nf
 * plus "Titel" and a flag for whether the language is in the shown set.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.NumberFormat

class LangSelectGridItemContent(
    private val items: List<Pair<String, Int>>,
    private val nf: NumberFormat,
    private val shown: MutableState<Set<String>>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, idx: Int) {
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

/** Kachel einer Inhaltssprache: Name, Zeile darunter; gewählt = hellere Fläche mit Akzentrand. */
@Composable
private fun LangTile(lang: String, subtitle: String, selected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(DS.radiusM)
    Column(
        Modifier.clip(shape).background(if (selected) DS.overlay4 else DS.overlay1)
            .border(DS.border, if (selected) accent2 else Color.Transparent, shape)
            .clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        Text((if (selected) "✓ " else "✕ ") + LangTagLogic.name(lang), color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, raw = true)
        Text(subtitle, color = muted, fontSize = 14.sp, raw = true)
    }
}
