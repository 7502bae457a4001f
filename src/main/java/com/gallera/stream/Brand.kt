/*
 * Draws the brand mark drawable, scaled to fit within the bounds set by the caller's modifier.
 */
package com.gallera.stream

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

@Composable
fun BrandMark(modifier: Modifier = Modifier) {
    // A null content description makes accessibility services treat the mark as decorative.
    Image(painter = painterResource(R.drawable.ic_brand_mark),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Fit)
}
