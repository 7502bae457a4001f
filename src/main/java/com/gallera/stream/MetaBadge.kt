/*
 * Fades in a fixed-width pill while Classifier.running is true and Classifier.total is above zero,
 * reading Classifier's state directly during composition. The row shows a spinner with a loading
 * text while running. Otherwise it shows a translated count of progress against total, which is
 * what stays visible during the fade-out once running turns false.
 */
package com.gallera.stream

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val MetaBadgeWidth = 250.dp

// Sichtbar, solange der Classifier läuft und etwas abzuarbeiten hat; blendet sanft ein und aus.
@Composable
fun MetaBadge(modifier: Modifier = Modifier) {
    // Both conditions must hold, so with a total of 0 nothing appears even while running.
    val shouldShow = Classifier.running && Classifier.total > 0
    AnimatedVisibility(
        visible = shouldShow,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(durationMillis = 400)),
        exit = fadeOut(animationSpec = tween(durationMillis = 600)),
    ) {
        Surface(
            color = Surf2,
            shape = RoundedCornerShape(20.dp),
            shadowElevation = 6.dp,
            modifier = Modifier.width(MetaBadgeWidth),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Checked again because AnimatedVisibility keeps composing its content during the
                // 600 ms exit, and after running turns false that fade-out shows the count branch.
                if (Classifier.running) {
                    CircularProgressIndicator(
                        strokeWidth = 2.dp,
                        color = Color.White,
                        modifier = Modifier.size(16.dp),
                    )
                    Spacer(Modifier.size(10.dp))
                    Text(Lang.tr("Poster-Daten werden geladen"), fontSize = 14.sp, color = Color.White)
                } else {
                    // The translation must keep the positional %1$d and %2$d placeholders, filled
                    // with progress then total; for example, 12 and 40 give "12 von 40 Postern
                    // geprüft" untranslated.
                    Text(
                        Lang.tr("%1\$d von %2\$d Postern geprüft").format(Classifier.progress, Classifier.total),
                        fontSize = 14.sp,
                        color = Color.White,
                    )
                }
            }
        }
    }
}
