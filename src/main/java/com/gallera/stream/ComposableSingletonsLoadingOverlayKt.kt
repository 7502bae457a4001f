/*
 * Two composable lambdas render overlay text: a plain muted message, and a centred italic quote
 * with an optional author line under it.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableSingletonsLoadingOverlayKt {

   val messageText: @Composable (String) -> Unit = { p: String ->
      Text(p, color = muted, fontSize = 14.sp)
   }

   // Quote text and optional author line.
   val quoteText: @Composable (Pair<String, String?>) -> Unit = { (quote, author): Pair<String, String?> ->
      Column(horizontalAlignment = Alignment.CenterHorizontally) {
         // The quote is wrapped in curly opening and closing double quotation marks and centred,
         // so wrapped lines stay balanced in the column.
         Text(
            "\u201c" + quote + "\u201d",
            color = Color.White.copy(alpha = 0.78f),
            fontSize = 17.sp,
            fontStyle = FontStyle.Italic,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            verbatim = true
         )
         // When the pair's second element is null, only the quote shows; otherwise the author
         // follows an em dash, 6dp lower and dimmer than the muted colour.
         if (author != null) {
            Text(
               "\u2014 " + author,
               modifier = Modifier.padding(top = 6.dp),
               color = muted.copy(alpha = 0.8f),
               fontSize = 13.sp,
               verbatim = true
            )
         }
      }
   }
}
