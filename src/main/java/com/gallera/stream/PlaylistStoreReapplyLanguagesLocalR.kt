package com.gallera.stream

import android.content.Context

/**
 * Block-bodied twin of reapplyLanguagesLocal, with identical arguments.
 */
suspend fun reapplyLanguagesLocalR(c: Context, u: String): PlaylistStore.Local {
    return PlaylistStore.fromLocal(c, u, detectLang = true, runMerge = false)
}
