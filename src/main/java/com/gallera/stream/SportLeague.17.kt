/*
 * Renders one SportNews.Article as a bordered detail card whose only control is a close button.
 * The view and its caller share the selected state: writing null into it is how the card dismisses
 * itself, and okFocus lets the caller move focus onto that button.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

// Detail view of one news article: optional header image, league, headline,
// article text and a button that closes the view again.
@Composable
internal fun NewsArticleView(article: SportNews.Article, okFocus: FocusRequester, selected: MutableState<SportNews.Article?>) {
    // The card is 60% of the parent's width. Clip comes before background and uses the same radius
    // as the border, so the fill follows the rounded corners. Padding comes last, which insets the
    // content 20 inside the border.
    Column(
        Modifier
            .fillMaxWidth(0.60f)
            .clip(RoundedCornerShape(DS.radiusM))
            .background(bg)
            .border(1.dp, Tok.line, RoundedCornerShape(DS.radiusM))
            .padding(dpx(20)),
        verticalArrangement = Arrangement.spacedBy(dpx(12))
    ) {
        // Large header image — nothing is painted when the article has none.
        article.image?.let { img ->
            AsyncImage(
                model = img,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dpx(240))
                    .clip(RoundedCornerShape(DS.radiusS)),
                contentScale = ContentScale.Crop
            )
        }
        Text(article.league, color = accent2, fontSize = spx(14), fontWeight = FontWeight.Bold, noTranslate = true)
        // The headline uses the largest font size in the card: 24, against 14 for the league and
        // 17 for the body.
        Text(article.headline, color = Tok.textHi, fontSize = spx(24), fontWeight = FontWeight.ExtraBold, noTranslate = true)
        // Blank text is skipped entirely, so spacedBy adds no extra 12-unit gap for an empty line.
        if (article.text.isNotBlank()) Text(article.text, color = Tok.textMid, fontSize = spx(17), noTranslate = true)
        // Pressing the button clears the shared selection.
        PillButton("Schließen", Modifier.focusRequester(okFocus)) { selected.value = null }
    }
}
