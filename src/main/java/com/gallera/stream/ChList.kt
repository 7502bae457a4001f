package com.gallera.stream

// A named channel list holding channel ids.
data class ChList(val id: Int, val name: String, val ids: List<String>)
