package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState

// Toggles the watched state of one episode. Marking the resume episode watched
// also removes the item from the watch store.
internal class MarkEpisodeProgressAction(
    private val ep: Episode,
    private val progress: Map<Long, ResumeLogic.EpPos>,
    private val ctx: Context,
    private val item: Item,
    private val resumeSE: Pair<Int, Int>?,
    private val progVer: MutableIntState
) : () -> Unit {
    override fun invoke() {
        val k = ResumeLogic.key(ep.season, ep.num)
        // A missing progress entry counts as not done, so the first toggle marks the episode
        // watched.
        val wasDone = progress[k]?.done == true
        // Toggle this episode's watched state; others keep their own state.
        EpProgress.mark(ctx, item.id, listOf(k), !wasDone)
        // Unmarking an episode never touches the watch store.
        if (!wasDone) {
            val rs = resumeSE
            if (rs != null && ResumeLogic.key(rs.first, rs.second) == k) {
                WatchStore.remove(ctx, item.id)
            }
        }
        // Bumped after the write so readers of progVer see the change.
        progVer.intValue++
    }
}
