/*
 * Captures a Context and a group so CatFavs.toggle can run as a parameterless callback.
 */
package com.gallera.stream

import android.content.Context

class ToggleCatFav(private val ctx: Context, private val group: String) : () -> Unit {
  override fun invoke() {
    CatFavs.toggle(ctx, group)
  }
}
