package com.gallera.stream

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

/**
 * Weicht bei Servern, deren Zertifikat nicht zum Hostnamen passt, auf
 * unverschlüsseltes HTTP aus und merkt sich solche Hosts.
 */
object TlsFallback {

    /** Hosts, bei denen Zertifikat und Adresse nicht zusammenpassen. */
    private val broken: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    private fun hostOf(url: String): String? = url.toHttpUrlOrNull()?.host?.lowercase()

    /** Host als fehlerhaft merken. */
    fun markBroken(host: String) { broken.add(host.lowercase()) }

    fun isBroken(host: String): Boolean = host.lowercase() in broken

    fun isBrokenUrl(url: String): Boolean = hostOf(url)?.let { it in broken } ?: false

    /** https → http. null, wenn die URL ohnehin http ist. */
    fun downgradeUrl(url: String): String? {
        val u = url.toHttpUrlOrNull() ?: return null
        if (!u.isHttps) return null
        val port = if (u.port == 443) 80 else u.port
        return u.newBuilder().scheme("http").port(port).build().toString()
    }

    /**
     * Bekannte Hosts direkt per HTTP anfragen; bei einem Zertifikatsfehler
     * auf HTTP ausweichen und den Host merken.
     */
    fun interceptor(): Interceptor = Interceptor { chain ->
        val req = chain.request()
        val url = req.url
        if (!url.isHttps) return@Interceptor chain.proceed(req)
        val host = url.host
        if (isBroken(host)) {
            downgradeUrl(url.toString())?.toHttpUrlOrNull()?.let {
                return@Interceptor chain.proceed(req.newBuilder().url(it).build())
            }
        }
        try {
            chain.proceed(req)
        } catch (e: IOException) {
            val http = if (isHostMismatch(e)) downgradeUrl(url.toString())?.toHttpUrlOrNull() else null
            if (http == null) throw e
            markBroken(host)
            Diag.report("Zertifikat passt nicht zur Adresse – Verbindung ohne Verschlüsselung")
            chain.proceed(req.newBuilder().url(http).build())
        }
    }

    /** Sucht bis zu acht Ebenen der Ursachenkette nach einem Zertifikatsfehler. */
    fun isHostMismatch(e: Throwable?): Boolean {
        var t = e
        var depth = 0
        while (t != null && depth++ < 8) {
            if (t is SSLPeerUnverifiedException) return true
            t = t.cause
        }
        return false
    }
}
