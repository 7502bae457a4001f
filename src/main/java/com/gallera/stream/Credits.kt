/*
 * Bundles cast and director lists of Person with a list of similar Ref entries.
 */
package com.gallera.stream

data class Credits(val cast: List<Person>, val directors: List<Person>, val similar: List<Ref>)
