/*
 * Downloads and installs an update, copying each status message into status; busy is cleared only
 * after downloadAndInstall returns.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.MutableState

/** Update-Download mit Status-Text im UI. */
suspend fun runAppUpdate(ctx: Context, info: UpdateInfo, status: MutableState<String?>, busy: MutableState<Boolean>) {
    AppUpdate.downloadAndInstall(ctx, info) { status.value = it }
    busy.value = false
}
