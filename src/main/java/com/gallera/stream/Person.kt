/*
 * Person record: role and photo are nullable, and data-class equality compares all four fields.
 */
package com.gallera.stream

data class Person(val id: Int, val name: String, val role: String?, val photo: String?)
