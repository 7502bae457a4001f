/*
 * Calls newList with the stored context, list collection and selection state, passing null as the
 * last argument.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.MutableState

private class NewList22(private val ctx: Context, private val myLists: List<ChList>, private val sel: MutableState<String>) : () -> Unit { override fun invoke() { newList(ctx, myLists, sel, null) } }
