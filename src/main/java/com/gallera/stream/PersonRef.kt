/*
 * Person reference: from defaults to null, so callers may pass only id, name and photo.
 */
package com.gallera.stream

data class PersonRef(val id: Int, val name: String, val photo: String?, val from: String? = null)
