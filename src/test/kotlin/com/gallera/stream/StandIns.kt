package com.gallera.stream

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.file.StandardOpenOption.CREATE
import java.nio.file.StandardOpenOption.WRITE

/**
 * Test helper: starts the stand-in servers of stubs/servers (`python3 stubs/servers/run.py`) once per test
 * JVM; they stop when the JVM ends. The provider listens on a free port ([provider], login demo/demo); the
 * named hosts of stubs/hosts (TMDB, OMDb, sports, panel, update, Google) on https 443, which Surefire's
 * `-Djdk.net.hosts.file` points at this machine, with the certificate run.py makes trusted here.
 * A lock file lets only one JVM on the machine hold port 443 at a time. The keys the stand-ins accept are
 * [tmdbKey] and [omdbKey]: a test enters them as the user's own keys (Config.save). They answer from a copy
 * of stubs/data ([data]), which a test may change while they run.
 */
object StandIns {
    val tmdbKey = "tmdb" + System.nanoTime().toString(16)
    val omdbKey = "omdb" + System.nanoTime().toString(16)
    lateinit var provider: String; private set
    val data: File = kotlin.io.path.createTempDirectory("standin-data").toFile().also { File("stubs/data").copyRecursively(it, true) }
    private var lock: FileLock? = null
    private var proc: Process? = null

    @Synchronized fun start(): StandIns {
        if (proc != null) return this
        lock = FileChannel.open(File(System.getProperty("java.io.tmpdir"), "gallera-standins.lock").toPath(), CREATE, WRITE).lock()
        val port = ServerSocket(0).use { it.localPort }
        val p = ProcessBuilder("python3", "stubs/servers/run.py", "--port", "$port", "--tmdb-key", tmdbKey, "--omdb-key", omdbKey)
            .redirectErrorStream(true).apply { environment()["STUB_DATA"] = data.path }.start()
        proc = p
        Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
        val out = p.inputStream.bufferedReader()
        val said = StringBuilder()
        while (true) {
            val line = out.readLine() ?: error("the stand-ins did not start:\n$said")
            said.appendLine(line)
            if (line.startsWith("JVM options")) break
        }
        Thread { out.forEachLine { } }.apply { isDaemon = true }.start()
        System.setProperty("javax.net.ssl.trustStore", File("stubs/run/truststore.p12").absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        provider = "http://127.0.0.1:$port"
        return this
    }
}

/** Test helper: serves `#EXTM3U` and [entries] at `http://127.0.0.1:<port>/list.m3u` (see [m3uUrl]) until stopped. */
fun serveM3u(entries: String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/list.m3u") { ex ->
        val b = ("#EXTM3U\n" + entries.trimIndent()).toByteArray()
        ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) }
    }
    start()
}

val HttpServer.m3uUrl get() = "http://127.0.0.1:${address.port}/list.m3u"
