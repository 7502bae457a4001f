/*
 * Immutable value type holding a numeric code and three strings, compared by value.
 */
package com.gallera.stream

data class UpdateInfo(val code: Long, val name: String, val apkUrl: String, val notes: String)
