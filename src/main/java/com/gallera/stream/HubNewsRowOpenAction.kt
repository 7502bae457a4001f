/*
 * Click handler that sets the shared open-article state to its article.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class HubNewsRowOpenAction(private val article: SportNews.Article, private val openState: MutableState<SportNews.Article?>) : () -> Unit { override fun invoke() { openState.value = article } }
