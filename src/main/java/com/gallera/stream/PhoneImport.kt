/*
 * Runs a minimal HTTP/1.1 server on the first free port from 8765 to 8775 so that a phone on the
 * same network can push playlists, EPG URLs, raw list bodies, file uploads and backup data into
 * the app. start binds the socket and starts an accept thread, which hands each connection to
 * handle on its own daemon thread. handle parses the header with readHead, routes by method and
 * path, reads the body with the reader that fits the route, and writes one response before the
 * socket is closed. Every route that reads or changes data goes through codeOk, whose failure
 * counter and lock time are shared by all connection threads. The callback properties should be
 * set before start, because handle reads them on every request and a null callback hides its route
 * or makes it answer 404.
 */
package com.gallera.stream

import java.io.File
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Small HTTP server on the local network that lets a phone send playlists,
 * files, EPG URLs and backups to the app.
 */
class PhoneImport(private val onReceive: (PhoneInput) -> Unit) {

    /**
     * Non-null between a successful start and stop; start uses it to return early when the server
     * is already running.
     */
    @Volatile private var server: ServerSocket? = null

    /** Port actually bound (8765 by default, or the next free one up to 8775). */
    @Volatile
    var port: Int = 0; private set

    /** Session code required by the endpoints that read or change data. */
    val code: String = PhoneImportLogic.newCode(java.security.SecureRandom())

    /**
     * Upload endpoint (file from the phone). Receives the file name and a
     * temporary file holding the uploaded bytes (deleted afterwards) and
     * returns the value to import, or null if the file was rejected.
     */
    var saveUpload: ((fileName: String, src: File) -> String?)? = null
    /**
     * Directory for the temporary .part file written by /upload. It is created on demand, and
     * /upload answers 404 while this or saveUpload is null.
     */
    var uploadDir: File? = null

    /** Optional endpoints; null ⇒ the feature isn't advertised. */
    var onEpg: ((String) -> Unit)? = null
    /**
     * Called by /backup with true when the query has pl=1, otherwise with false. Its string is
     * sent as a JSON attachment, and null becomes a 500. It also gates the /transfer page.
     */
    var backup: ((Boolean) -> String?)? = null
    /**
     * Receives the /restore body decoded as UTF-8; returning false yields a 400 with the "file"
     * message.
     */
    var restore: ((String) -> Boolean)? = null
    /**
     * Supplies the text shown on /crash once a valid code is given; a null result is shown as an
     * empty string.
     */
    var crash: (() -> String?)? = null
    /**
     * Receives the path after /api/ and the whole query map, code included. A null answer becomes
     * a 404 with {}, and a non-null api also enables the /r page.
     */
    var api: ((String, Map<String, String>) -> String?)? = null
    /**
     * Receives the name query parameter, which is empty if absent, and the raw body bytes of
     * /listimport.
     */
    var onList: ((String, ByteArray) -> Unit)? = null

    /** True once start() has bound the socket. */
    fun start(): Boolean {
        // A second call while running keeps the existing socket and port.
        if (server != null) return true
        // Tries the ports in ascending order and keeps the first one that binds. If all eleven are
        // taken, start returns false and sets nothing.
        val s = (8765..8775).firstNotNullOfOrNull { p -> runCatching { ServerSocket(p) }.getOrNull() }
            ?: return false
        // The port comes from the bound socket, for example 8766 when 8765 was busy.
        server = s; port = s.localPort
        thread(isDaemon = true, name = "phone-import") {
            while (!s.isClosed) {
                // accept throws once stop closes the socket, which ends this loop and the thread.
                val socket = runCatching { s.accept() }.getOrNull() ?: break
                // Each connection gets its own thread, so a slow client does not block accepting
                // others.
                thread(isDaemon = true) {
                    runCatching { handle(socket) }
                    // The socket is closed whether handle returned normally or threw, which
                    // matches the Connection: close header.
                    runCatching { socket.close() }
                }
            }
        }
        return true
    }

    /**
     * Closing the socket makes the pending accept fail and stops the accept thread. Connections
     * that were already accepted are not closed here.
     */
    fun stop() { runCatching { server?.close() }; server = null }

    /**
     * Holds the parsed request line and the two headers that are used. path excludes the query,
     * and len is 0 when Content-Length is missing or not a number.
     */
    private class Head(val method: String, val path: String,
                       val query: Map<String, String>, val len: Long, val lang: String)

    /**
     * Reads one byte at a time so that nothing past the end of the header is consumed. Returns
     * null on EOF or when the request line has no target.
     */
    private fun readHead(ins: java.io.InputStream): Head? {
        val head = java.io.ByteArrayOutputStream()
        /**
         * Holds the last four bytes read; each new byte is shifted in at the low end and the
         * oldest one drops out.
         */
        var prev4 = 0
        while (head.size() < 8192) {
            val c = ins.read(); if (c < 0) return null
            head.write(c); prev4 = prev4 shl 8 or c
            // Stops at the blank line that ends the header (CR LF CR LF). If 8192 bytes pass
            // without it, parsing continues on what was read.
            if (prev4 == 0x0D0A0D0A) break
        }
        val lines = head.toString("UTF-8").split("\r\n")
        /**
         * For example, "POST /upload?code=X&name=a.m3u HTTP/1.1" gives the method POST and the
         * target /upload?code=X&name=a.m3u.
         */
        val parts = (lines.firstOrNull() ?: return null).split(' ')
        if (parts.size < 2) return null
        /**
         * Header names match case-insensitively, and the first matching line wins.
         */
        val len = lines.firstOrNull { it.startsWith("Content-Length:", true) }
            ?.substringAfter(':')?.trim()?.toLongOrNull() ?: 0L
        val lang = lines.firstOrNull { it.startsWith("Accept-Language:", true) }
            ?.substringAfter(':')?.trim() ?: ""
        // Query string is kept (code, name and API parameters travel in it).
        val target = parts[1]
        val query = if (target.contains('?'))
            /**
             * A query that cannot be parsed leaves the map empty, so no code from it can pass.
             */
            runCatching { PhoneImportLogic.parseForm(target.substringAfter('?')) }.getOrDefault(emptyMap())
        else emptyMap()
        return Head(parts[0], target.substringBefore('?'), query, len, lang)
    }

    /** Bounded body read for small forms; null if the body is over 8 KB. */
    private fun readSmall(ins: java.io.InputStream, len: Long): String? {
        // A larger declared length is refused without reading anything; the callers then parse an
        // empty form.
        if (len > 8192) return null
        val body = ByteArray(len.toInt()); var got = 0
        while (got < len) {
            // Short reads are looped. EOF stops early, and the text is built only from the bytes
            // actually received.
            val n = ins.read(body, got, (len - got).toInt()); if (n < 0) break; got += n
        }
        return String(body, 0, got, Charsets.UTF_8)
    }

    /** Stream [len] bytes of the body into [dst] in 64 KB chunks (uploads can be big). */
    private fun readToFile(ins: java.io.InputStream, len: Long, dst: File): Boolean {
        java.io.FileOutputStream(dst).use { out ->
            val buf = ByteArray(65536)
            var remaining = len
            while (remaining > 0) {
                // Asks for no more than the remaining count, so bytes beyond the declared length
                // are never read.
                val n = ins.read(buf, 0, minOf(buf.size.toLong(), remaining).toInt())
                // EOF before len bytes means a truncated upload; false tells the caller not to
                // pass the file on.
                if (n < 0) return false
                out.write(buf, 0, n); remaining -= n
            }
        }
        return true
    }

    /** Anti-brute-force: after 5 failed attempts the endpoints lock for 60 s. */
    private val fails = java.util.concurrent.atomic.AtomicInteger(0)
    /**
     * Time of the failure that brought the counter to five; it is only consulted while the counter
     * is at five or more.
     */
    @Volatile private var lockedAt = 0L

    /**
     * Returns 200 for the right code, 403 for a wrong one and 429 while locked. For example, four
     * wrong codes return 403 with fails at 1 to 4. The fifth sets lockedAt and still returns 403.
     * For the next 60 s every call returns 429, even with the right code. After that, the right
     * code resets fails to 0.
     */
    private fun codeOk(given: String?): Int {
        if (fails.get() >= 5 && System.currentTimeMillis() - lockedAt < 60_000) return 429
        if ((given ?: "").trim() == code) { fails.set(0); return 200 }
        // Once the lock has expired, a wrong code starts counting again from zero, so this attempt
        // becomes failure 1 instead of relocking at once.
        if (fails.get() >= 5) fails.set(0)
        val n = fails.incrementAndGet(); if (n >= 5) lockedAt = System.currentTimeMillis()
        return 403
    }

    /**
     * extra is inserted verbatim into the response header and must end in CRLF.
     */
    private class Reply(val status: Int, val body: ByteArray,
                        val type: String = "text/html; charset=utf-8", val extra: String = "")

    private fun html(status: Int, body: String) = Reply(status, body.toByteArray(Charsets.UTF_8))

    private fun handle(socket: Socket) {
        /**
         * A read that blocks longer than 15 s throws, and the caller's runCatching drops the
         * connection.
         */
        socket.soTimeout = 15_000
        val ins = socket.inputStream
        val head = readHead(ins) ?: return
        val L = PhoneImportLogic.langIndex(head.lang)
        /**
         * Tells the page builder which optional callbacks are set.
         */
        val feats = PhoneImportLogic.Features(saveUpload != null, backup != null,
            crash != null, onEpg != null, onList != null)
        val reply = when {
            head.method == "GET" && head.path == "/" ->
                html(200, PhoneImportLogic.page(L, feats))
            head.method == "POST" && head.path == "/send" -> {
                // An oversized body reads as an empty form, so no code is present and the attempt
                // counts as a failure.
                val f = PhoneImportLogic.parseForm(readSmall(ins, head.len) ?: "")
                when (codeOk(f["code"])) {
                    429 -> html(429, PhoneImportLogic.message(L, "lock"))
                    403 -> html(403, PhoneImportLogic.message(L, "code"))
                    else -> {
                        val input = PhoneImportLogic.toInput(f)
                        if (input != null) {
                            onReceive(input); html(200, PhoneImportLogic.message(L, "ok"))
                        } else html(400, PhoneImportLogic.message(L, "bad"))
                    }
                }
            }
            // Falls through to the final 404 when backup is not set.
            head.method == "GET" && head.path == "/transfer" && backup != null ->
                html(200, PhoneImportLogic.transferPage(L))
            head.method == "GET" && head.path == "/backup" -> {
                val backupFn = backup
                val c = codeOk(head.query["code"])
                if (backupFn == null) html(404, PhoneImportLogic.message(L, "bad"))
                else when (c) {
                    200 -> backupFn.invoke(head.query["pl"] == "1")?.let { json ->
                        Reply(200, json.toByteArray(Charsets.UTF_8), "application/json; charset=utf-8",
                            extra = "Content-Disposition: attachment; filename=\"gallera_backup.json\"\r\n")
                    } ?: html(500, PhoneImportLogic.message(L, "bad"))
                    403 -> html(403, PhoneImportLogic.message(L, "code"))
                    else -> html(c, PhoneImportLogic.message(L, "lock"))
                }
            }
            head.method == "POST" && head.path == "/restore" -> {
                val restoreFn = restore
                val c = codeOk(head.query["code"])
                if (restoreFn == null) html(404, PhoneImportLogic.message(L, "bad"))
                else when (c) {
                    // Bodies from 1 byte to 4 MB are read whole into memory; outside that range
                    // nothing is read.
                    200 -> if (head.len in 1..4_194_304) {
                        val body = ByteArray(head.len.toInt()); var got = 0
                        while (got < body.size) {
                            val n = ins.read(body, got, body.size - got); if (n < 0) break; got += n
                        }
                        if (restoreFn.invoke(String(body, 0, got, Charsets.UTF_8)))
                            html(200, PhoneImportLogic.message(L, "restored"))
                        else html(400, PhoneImportLogic.message(L, "file"))
                    } else html(400, PhoneImportLogic.message(L, "bad"))
                    403 -> html(403, PhoneImportLogic.message(L, "code"))
                    else -> html(c, PhoneImportLogic.message(L, "lock"))
                }
            }
            head.method == "GET" && head.path == "/crash" && crash != null -> {
                val given = head.query["code"]
                // Without a code the page is served with null content, and the failure counter is
                // untouched.
                if (given == null) html(200, PhoneImportLogic.crashPage(L, null))
                else when (codeOk(given)) {
                    200 -> html(200, PhoneImportLogic.crashPage(L, crash!!.invoke() ?: ""))
                    403 -> html(403, PhoneImportLogic.message(L, "code"))
                    else -> html(429, PhoneImportLogic.message(L, "lock"))
                }
            }
            head.method == "POST" && head.path == "/epg" -> {
                val f = PhoneImportLogic.parseForm(readSmall(ins, head.len) ?: "")
                val epgFn = onEpg
                when (codeOk(f["code"])) {
                    429 -> html(429, PhoneImportLogic.message(L, "lock"))
                    403 -> html(403, PhoneImportLogic.message(L, "code"))
                    else -> {
                        val u = f["epg"].orEmpty().trim()
                        // Only http and https URLs are passed on; any other value, or a null
                        // onEpg, gives 400.
                        if (epgFn != null && (u.startsWith("http://") || u.startsWith("https://"))) {
                            epgFn.invoke(u); html(200, PhoneImportLogic.message(L, "ok"))
                        } else html(400, PhoneImportLogic.message(L, "bad"))
                    }
                }
            }
            head.method == "POST" && head.path == "/listimport" -> {
                // Raw list body, bounded to 16 MB.
                val listFn = onList
                val st = codeOk(head.query["code"])
                when {
                    listFn == null -> html(404, PhoneImportLogic.message(L, "bad"))
                    st == 429 -> html(429, PhoneImportLogic.message(L, "lock"))
                    st == 403 -> html(403, PhoneImportLogic.message(L, "code"))
                    // The accepted range of 1 byte to 16 MB is held entirely in memory.
                    head.len !in 1..16_777_216L -> html(400, PhoneImportLogic.message(L, "bad"))
                    else -> {
                        val body = ByteArray(head.len.toInt()); var got = 0
                        while (got < body.size) { val n = ins.read(body, got, body.size - got); if (n < 0) break; got += n }
                        // copyOf trims the array when the client sent fewer bytes than it
                        // declared.
                        listFn.invoke(head.query["name"].orEmpty(), body.copyOf(got))
                        html(200, PhoneImportLogic.message(L, "ok"))
                    }
                }
            }
            head.method == "POST" && head.path == "/upload" -> {
                val saveFn = saveUpload
                val dir = uploadDir
                val c = codeOk(head.query["code"])
                if (saveFn == null || dir == null) html(404, PhoneImportLogic.message(L, "bad"))
                else when (c) {
                    // Bodies up to MAX_UPLOAD are streamed to disk rather than held in memory.
                    200 -> if (head.len !in 1..MAX_UPLOAD) html(400, PhoneImportLogic.message(L, "bad"))
                    else {
                        dir.mkdirs()
                        val tmp = File(dir, "upload_${System.currentTimeMillis()}_${java.util.UUID.randomUUID()}.part")
                        val ok = runCatching { readToFile(ins, head.len, tmp) }.getOrDefault(false)
                        val saved = if (ok) saveFn.invoke(head.query["name"].orEmpty(), tmp) else null
                        // The temporary file is deleted whatever saveFn returned, so saveFn must
                        // copy or move anything it keeps before returning.
                        tmp.delete()
                        // A saved upload reaches onReceive like a /send form, with only the first
                        // field set.
                        if (saved != null) { onReceive(PhoneInput(saved, "", "", "")); html(200, PhoneImportLogic.message(L, "ok")) }
                        else html(400, PhoneImportLogic.message(L, "file"))
                    }
                    403 -> html(403, PhoneImportLogic.message(L, "code"))
                    else -> html(c, PhoneImportLogic.message(L, "lock"))
                }
            }
            // ── Remote page and JSON API ──
            api != null && head.method == "GET" && head.path == "/r" ->
                html(200, RemoteLogic.page(L))
            api != null && head.method == "GET" && head.path.startsWith("/api/") ->
                when (val c = codeOk(head.query["code"])) {
                    // The API name is the path after /api/; for example, /api/status?code=X passes
                    // "status".
                    200 -> api!!.invoke(head.path.removePrefix("/api/"), head.query)
                        ?.let { Reply(200, it.toByteArray(Charsets.UTF_8), "application/json; charset=utf-8") }
                        ?: Reply(404, "{}".toByteArray(), "application/json; charset=utf-8")
                    else -> Reply(c, "{}".toByteArray(), "application/json; charset=utf-8")
                }
            else -> html(404, PhoneImportLogic.message(L, "bad"))
        }
        val out = socket.getOutputStream()
        /**
         * Statuses outside this list, such as 500, go out with the phrase Error.
         */
        val phrase = when (reply.status) {
            200 -> "OK"; 400 -> "Bad Request"; 403 -> "Forbidden"
            404 -> "Not Found"; 429 -> "Too Many Requests"; else -> "Error"
        }
        /**
         * Content-Length counts the encoded body bytes, not characters.
         */
        out.write(("HTTP/1.1 ${reply.status} $phrase\r\nContent-Type: ${reply.type}\r\nCache-Control: no-store\r\n"
            + "X-Content-Type-Options: nosniff\r\n"
            // CSP: same-origin forms/fetches only; no external resources, no framing.
            + "Content-Security-Policy: default-src 'none'; style-src 'unsafe-inline'; "
            + "script-src 'unsafe-inline'; connect-src 'self'; form-action 'self'; "
            + "img-src data:; frame-ancestors 'none'\r\n"
            + reply.extra + "Content-Length: ${reply.body.size}\r\nConnection: close\r\n\r\n")
            .toByteArray(Charsets.UTF_8))
        out.write(reply.body)
        out.flush()
    }

    companion object {
        /** Largest accepted upload body (400 MB). */
        const val MAX_UPLOAD = 400L * 1024 * 1024

        /** This device's site-local IPv4 address, or null if none is found. */
        fun localIp(): String? = runCatching {
            // Returns the first site-local IPv4 address found on an interface that is up and not
            // loopback. Any exception during enumeration gives null.
            java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())
                .filter { it.isUp && !it.isLoopback }
                .flatMap { java.util.Collections.list(it.inetAddresses) }
                .filterIsInstance<java.net.Inet4Address>()
                .firstOrNull { it.isSiteLocalAddress }?.hostAddress
        }.getOrNull()
    }
}
