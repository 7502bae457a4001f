package com.gallera.stream

import android.content.Context

/** Größen aller bekannten Bereiche für die Anzeige. */
suspend fun areaSizes(context: Context): List<Long> =
    General.AREAS.map { General.areaSize(context, it) }
