package com.gallera.stream

/** One user profile: its id (0 = main profile) and display name. */
data class Profile(val id: Int, val name: String)
