/*
 * Shared hub building blocks that wrap Spinner, EmptyState and HeroButton in centered full-width
 * layouts or fixed labels, with every size passed through dpx or spx.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// ============================================================
// GEMEINSAMER HUB-UI-BASIS
// ============================================================

/** Ladeanzeige mit Spinner und Text. */
@Composable
fun HubLoading(text: String = "Lade Daten …") {
    // The outer box fills the width and centers its content, so the spinner and the text sit in
    // the middle of whatever width the caller gives.
    Box(Modifier.fillMaxWidth().padding(dpx(40)), contentAlignment = Alignment.Center) {
        Column(verticalArrangement = Arrangement.spacedBy(dpx(14)), horizontalAlignment = Alignment.CenterHorizontally) {
            Spinner(accent2, Modifier.size(dpx(46)))
            Text(text, color = muted, fontSize = spx(17))
        }
    }
}

/** Leerzustand mit Icon, Titel, Text und optionaler Aktion. */
@Composable
fun HubEmpty(
    icon: AIcon, title: String, text: String, action: String? = null,
    actionModifier: Modifier = Modifier, onAction: (() -> Unit)? = null,
) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // All action arguments are passed through unchanged, so whether an action appears when
        // action or onAction is null is decided by EmptyState.
        EmptyState(icon, title, text, action = action, actionModifier = actionModifier, onAction = onAction)
    }
}

/** Kompakter Favoriten-Stern mit Beschriftung. */
@Composable
fun FavoriteButton(on: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The flag on picks the label and the icon and sets primary; for example, false gives "Als
    // Favorit merken" with the outlined star, not primary.
    HeroButton(if (on) "Favorit" else "Als Favorit merken", if (on) AIcon.Star else AIcon.StarOutline,
        primary = on, modifier = modifier, h = 46, onClick = { onClick() })
}
