/*
 * Renders the settings block for the corner score window inside a lazy list item, where each pill
 * reads a value from SportAlerts and writes the changed value back through setMini with the
 * context. While this item is on screen, SportAlerts.preview stays true.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun LazyItemScope.SportTabMiniWindowItem(context: Context) {
    // Runs on every recomposition, before the SportAlerts fields below are read.
    SportAlerts.init(context)
    // The Unit key sets preview once when the item enters composition, and onDispose clears it
    // when the item leaves.
    DisposableEffect(Unit) { SportAlerts.preview = true; onDispose { SportAlerts.preview = false } }
    Column(verticalArrangement = Arrangement.spacedBy(10.dpx())) {
        Text("Mini-Spielstand", color = Color.White, fontSize = 22.spx(), fontWeight = FontWeight.Bold)
        Text("Ein kleines Fenster in der Ecke zeigt den Stand, solange eines deiner Teams spielt – auch beim Film oder auf einem anderen Sender.",
            color = muted, fontSize = 15.spx())
        Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()), verticalAlignment = Alignment.Top) {
            // Only this toggle passes its state as the highlight flag; the other pills always pass
            // false.
            FilterPill(if (SportAlerts.miniOn) "Fenster: An" else "Fenster: Aus", SportAlerts.miniOn) {
                SportAlerts.setMini(context, !SportAlerts.miniOn)
            }
            FilterPill("${Lang.tr("Position")}: ${Lang.tr(SportAlerts.POS_NAMES[SportAlerts.miniPos])}", false) {
                // Cycles the position through 0 to 3, so 3 becomes (3 + 1) % 4 = 0.
                SportAlerts.setMini(context, pos = (SportAlerts.miniPos + 1) % 4)
            }
            FilterPill("${Lang.tr("Größe")}: ${Lang.tr(SportAlerts.SIZE_NAMES[SportAlerts.miniSize])}", false) {
                // Cycles the size through 0 to 2, so 2 wraps back to 0.
                SportAlerts.setMini(context, size = (SportAlerts.miniSize + 1) % 3)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()), verticalAlignment = Alignment.Top) {
            FilterPill(if (SportAlerts.miniNames) "Logos und Namen" else "Nur Logos", false) {
                SportAlerts.setMini(context, names = !SportAlerts.miniNames)
            }
            FilterPill(if (SportAlerts.miniTime) "Spielzeit: An" else "Spielzeit: Aus", false) {
                SportAlerts.setMini(context, time = !SportAlerts.miniTime)
            }
        }
    }
}
