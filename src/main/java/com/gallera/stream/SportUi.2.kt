/*
 * Compose layout pieces for pages that show sport data. HubPageFrame builds a full-screen page: a
 * header row with a back pill and a one-line title with an optional subtitle, then the caller's
 * content below it. On first composition it moves focus to the caller's requester, or to the back
 * pill if none is given. TeamLogo draws short text initials with a remotely loaded image stacked
 * on top.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage

@Composable
fun HubPageFrame(
    title: String,
    subtitle: String,
    translateTitle: Boolean = true,
    focusRequester: FocusRequester? = null,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Remembered so the same requester survives recomposition. It is attached to the back pill
    // below and is the focus target whenever the caller passes no requester.
    val backFocus = remember { FocusRequester() }
    // Move focus into the page once it is shown.
    LaunchedEffect(Unit) { focusWithFallback(focusRequester ?: backFocus, backFocus) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bg)
            .padding(horizontal = DS.pageX, vertical = DS.pageY),
        verticalArrangement = Arrangement.spacedBy(dpx(14))
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(dpx(18)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FilterPill(
                "Zurück",
                false,
                Modifier.focusRequester(backFocus),
                aicon = AIcon.Left,
                onClick = { onBack() }
            )
            // weight(1f) gives the title column the rest of the row, so long titles end in an
            // ellipsis instead of pushing past the page edge.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    title,
                    color = Tok.textHi,
                    fontSize = spx(26),
                    fontWeight = FontWeight.ExtraBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    translate = translateTitle
                )
                // An empty or whitespace-only subtitle drops the second line, so the header is
                // only as tall as the title.
                if (subtitle.isNotBlank()) {
                    Text(
                        subtitle,
                        color = muted,
                        fontSize = spx(15),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        translate = true
                    )
                }
            }
        }
        // Content runs in the outer column's scope, so its children share the 14-unit spacing that
        // sits below the header.
        content()
    }
}

@Composable
fun TeamLogo(url: String?, fallback: String, size: Dp) {
    // Centered Box children overlap, and later children draw on top of earlier ones.
    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        // Initials are at most three characters, uppercased; for example "bayern" gives "BAY".
        if (fallback.isNotBlank()) {
            Text(
                fallback.take(3).uppercase(),
                color = Tok.textMid,
                fontSize = spx(13),
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                translate = true
            )
        }
        // The image fills the box over the initials. Until it loads, or if it fails, the text
        // underneath stays visible. With Fit, a non-square logo can leave parts of the text
        // showing.
        if (url != null) {
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
    }
}
