/*
 * Closes the hidden-category menu first. A pick of 0 then calls HiddenCats.showAll, and any other
 * pick i calls show with hid[i - 1], so i = 2 shows hid[1].
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.MutableState

private class HiddenCatPick18(private val ctx: Context, private val hid: List<String>, private val hidMenu: MutableState<Boolean>) : (Int) -> Unit {
                            override fun invoke(i: Int) {
                            hidMenu.value = false
                            if (i == 0) HiddenCats.showAll(ctx) else HiddenCats.show(ctx, hid[i - 1])
                        }
                        }
