package com.gallera.stream

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/** Geteilter HTTP-Client. */
object Net {
    /** Basis-Client: max. 10s bis Verbindung, 15s Lesen. */
    val base: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /** Ableitung vom Basis-Client mit eigenen Timeouts in Sekunden. */
    fun withTimeouts(connectSec: Long, readSec: Long): OkHttpClient =
        base.newBuilder()
            .connectTimeout(connectSec, TimeUnit.SECONDS)
            .readTimeout(readSec, TimeUnit.SECONDS)
            .build()
}
