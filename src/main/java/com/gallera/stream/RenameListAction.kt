/*
 * Renames the given channel list to the text it is invoked with.
 */
package com.gallera.stream

import android.content.Context

class RenameListAction(
    private val ctx: Context,
    private val ml: ChList,
) : (String) -> Unit {
    override fun invoke(it: String) {
        ChannelLists.rename(ctx, ml.id, it)
    }
}
