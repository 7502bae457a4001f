package com.gallera.stream

// A programme from the EPG guide together with the channel it belongs to.
data class ArchiveRef(val chId: String, val chTitle: String, val prog: EpgEntry)
