/*
 * Lays out one news article inside the caller's column: a rounded image box on top, then the
 * league name, then the headline. The scope argument is not read; the children are emitted into
 * whatever layout invokes this.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import coil.compose.AsyncImage

/** one headline card */
internal class HubNewsCardContent(private val article: SportNews.Article) : @Composable (ColumnScope) -> Unit { @Composable override fun invoke(scope: ColumnScope) {
        // The box keeps its height and card background even when the article has no image, so
        // every card has the same size; an image is cropped to fill it.
        Box(Modifier.fillMaxWidth().height(150.dpx()).clip(RoundedCornerShape(DS.radiusS)).background(Tok.cardFocus), contentAlignment = Alignment.TopStart) { if (article.image != null) AsyncImage(model = article.image, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
        Text(article.league, color = accent2, fontSize = 13.spx(), fontWeight = FontWeight.Bold, noTranslate = true)
        // Headlines longer than three lines end in an ellipsis.
        Text(article.headline, color = Tok.textHi, fontSize = 15.spx(), fontWeight = FontWeight.SemiBold, maxLines = 3, overflow = TextOverflow.Ellipsis, noTranslate = true)
    }
}
