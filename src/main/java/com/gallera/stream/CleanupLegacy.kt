package com.gallera.stream

import android.content.Context

/** Removes legacy stored data for the current profile. */
fun cleanupLegacy(ctx: Context) = General.cleanupLegacy(ctx)
