/*
 * Provides fixed labels and a placeholder row for match lists as composable lambdas, each created
 * once with the object and shared by every list that shows it.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

object SportMatchSingletons {
    val topLabel: @Composable LazyItemScope.() -> Unit = {
            Text("Spitze", color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = dpx(8)))
        }

    /**
     * Takes a RowScope receiver, so it can only be invoked inside a row's content, as noResultsRow
     * does.
     */
    val noResultsText: @Composable RowScope.() -> Unit = {
                    Text("Noch keine Ergebnisse", color = muted, fontSize = spx(15))
                }

    val noResultsRow: @Composable LazyItemScope.() -> Unit = {
            FRow { noResultsText() }
        }

    /**
     * Starting eleven and bench headings share one muted bold style with 12 start and 4 top
     * padding.
     */
    val startingLabel: @Composable LazyItemScope.() -> Unit = {
        Text("Startelf", color = muted, fontSize = spx(15), fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = dpx(12), top = dpx(4)))
    }

    val benchLabel: @Composable LazyItemScope.() -> Unit = {
        Text("Ersatzbank", color = muted, fontSize = spx(15), fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = dpx(12), top = dpx(4)))
    }
}
