/*
 * Draws one resume-row card from an (Entry, Item) pair, deriving an episode label, subtitle and
 * progress fraction; its favKeys handler deletes the entry from WatchStore.
 */
package com.gallera.stream

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Inhalt einer Karte der Weiterschauen-Reihe. */
internal class ResumeRowItemContent(
    private val items: List<Pair<Entry, Item>>,
    private val grid: CardGrid,
    private val ctx: Context,
    private val onResume: (Entry, Item) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val (e, it) = items[i]
        // Stored numbers win when either is positive; otherwise the title is parsed, which may
        // give null.
        val se = if (e.season > 0 || e.ep > 0) e.season to e.ep
            else ResumeLogic.seasonEp(e.title)
        // Any episode in a season other than the resolved one (default 1) adds the S prefix.
        val multiSeason = it.kind == Kind.SERIES &&
            it.episodes.any { ch -> ch.season != (se?.first ?: 1) }
        val epTag = if (se != null)
            (if (multiSeason) "S${se.first} · Folge ${se.second}" else "Folge ${se.second}") else null
        // Non-series items show whole minutes, so pos 150000 gives bei 2 Min.
        val sub = if (it.kind == Kind.SERIES)
            (if (e.next && epTag != null) "Als Nächstes: $epTag" else (epTag ?: e.title.removePrefix(it.title).trim()))
            else "bei ${e.pos / 60000} Min"
        // Clamped to 0..1, so pos 30 of dur 120 gives 0.25.
        val frac = if (e.dur > 0) (e.pos.toFloat() / e.dur).coerceIn(0f, 1f) else 0f
        WideCard(
            it, sub, frac,
            modifier = Modifier.width(grid.wide).restoreFocus(it.id).favKeys {
                // Aus „Weiterschauen“ entfernen = Eintrag löschen (WatchStore).
                WatchStore.remove(ctx, e.itemId)
                Toast.makeText(ctx, Lang.tr("Aus „Weiterschauen“ entfernt"), Toast.LENGTH_SHORT).show()
            }
        ) { onResume(e, it) }
    }
}
