package com.gallera.stream

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.io.IOException

// Quelle fuer tap://-Adressen (LiveTap-Puffer); alle anderen Adressen gehen an die normale Quelle.
class TapAwareDataSource(private val normal: DataSource) : DataSource {
    private var cur: DataSource? = null
    private val listeners = ArrayList<TransferListener>()
    /**
     * Listeners are also stored so that each TapDataSource created later in open receives them.
     */
    override fun addTransferListener(transferListener: TransferListener) { normal.addTransferListener(transferListener); listeners.add(transferListener) }
    override fun open(dataSpec: DataSpec): Long {
        val src: DataSource =
            if (dataSpec.uri.scheme == "tap") {
                TapDataSource().also { t -> listeners.forEach { t.addTransferListener(it) } }
            } else normal
        cur = src
        // Nur https-Adressen koennen auf die unverschluesselte Adresse ausweichen.
        if (dataSpec.uri.scheme != "https") return src.open(dataSpec)
        val url = dataSpec.uri.toString()
        // Bereits als fehlerhaft bekannte Hosts direkt ueber die herabgestufte Adresse oeffnen.
        if (TlsFallback.isBrokenUrl(url)) {
            TlsFallback.downgradeUrl(url)?.let { return src.open(dataSpec.withUri(Uri.parse(it))) }
        }
        return try {
            src.open(dataSpec)
        } catch (e: IOException) {
            // Passt das Zertifikat nicht zum Host: Host merken, melden und ohne Verschluesselung erneut oeffnen.
            val down = if (TlsFallback.isHostMismatch(e)) TlsFallback.downgradeUrl(url) else null
            if (down == null) throw e
            dataSpec.uri.host?.let(TlsFallback::markBroken)
            Diag.report("Zertifikat passt nicht zur Adresse – Wiedergabe ohne Verschlüsselung")
            // The failed attempt is closed before the same source is reopened, and any error from
            // that close is ignored.
            runCatching { src.close() }
            src.open(dataSpec.withUri(Uri.parse(down)))
        }
    }
    /**
     * Before open or after close, cur is null, so read returns -1, which is C.RESULT_END_OF_INPUT.
     */
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int { val s = cur; return if (s != null) s.read(buffer, offset, length) else -1 }
    override fun getUri(): Uri? = cur?.uri
    override fun getResponseHeaders(): Map<String, List<String>> = cur?.responseHeaders ?: emptyMap()
    override fun close() { val s = cur; cur = null; s?.close() }
    class Factory(private val inner: DataSource.Factory) : DataSource.Factory {
        override fun createDataSource(): DataSource = TapAwareDataSource(inner.createDataSource())
    }
}
