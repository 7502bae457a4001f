/*
 * Fuller person record: every String field except name is nullable, and titles holds Ref entries.
 */
package com.gallera.stream

data class PersonInfo(
    val id: Int, val name: String, val bio: String?, val photo: String?,
    val born: String?, val place: String?, val dept: String?, val titles: List<Ref>,
)
