/*
 * Click action that calls Boomer.toggleVod or Boomer.toggleChannel with the context and the item's
 * id. The vod flag, fixed at construction, chooses which one.
 */
package com.gallera.stream

import android.content.Context

internal class ToggleItemAction(
    private val vod: Boolean,
    private val ctx: Context,
    private val item: Item,
) : () -> Unit {
    override fun invoke() {
        if (vod) {
            Boomer.toggleVod(ctx, item.id)
        } else {
            Boomer.toggleChannel(ctx, item.id)
        }
    }
}
