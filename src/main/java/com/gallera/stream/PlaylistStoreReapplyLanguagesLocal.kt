package com.gallera.stream

import android.content.Context

/**
 * Re-detects languages from the local copy without running the merge step.
 */
suspend fun reapplyLanguagesLocal(c: Context, u: String): PlaylistStore.Local =
    PlaylistStore.fromLocal(c, u, detectLang = true, runMerge = false)
