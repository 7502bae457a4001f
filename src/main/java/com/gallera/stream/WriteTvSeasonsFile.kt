/*
 * Writes body text to the file, returning any failure as a Result.
 */
package com.gallera.stream

suspend fun writeTvSeasonsFile(f: java.io.File, body: String): Result<Unit> = runCatching { f.writeText(body) }
