@file:JvmName("LiveTimeshiftKt")

package com.gallera.stream

import android.net.Uri
import java.io.File

/** file:// URL for [f]. */
fun fileUrl(f: File): String = Uri.fromFile(f).toString()
