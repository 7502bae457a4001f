package com.gallera.stream

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * Wiederhol-Strategie für Live-Streams: endgültige HTTP-Fehler und
 * Zertifikats-Fehler werden nicht wiederholt, alles andere wie im Standard
 * (mit RETRIES als Mindestzahl an Versuchen).
 */
@OptIn(UnstableApi::class)
class IptvLoadErrorPolicy : DefaultLoadErrorHandlingPolicy(RETRIES) {

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val cause = loadErrorInfo.exception
        // Harte Server-Absagen wiederholen nicht — sie sind endgültig.
        if (cause is HttpDataSource.InvalidResponseCodeException &&
            isFinalStatus(cause.responseCode)) {
            // C.TIME_UNSET tells the player not to retry this error.
            return C.TIME_UNSET
        }
        // Zertifikats-Fehler (Host nicht vom Zertifikat gedeckt) wiederholen nie.
        if (TlsFallback.isHostMismatch(cause)) return C.TIME_UNSET
        // Sonst Standardverhalten.
        return super.getRetryDelayMsFor(loadErrorInfo)
    }

    companion object {
        /**
         * Passed to the default policy as the minimum retry count for loadable errors.
         */
        const val RETRIES = 6
        /** 4xx, die ein echtes „Existiert nicht / Zugang verweigert" bedeuten. */
        fun isFinalStatus(code: Int) =
            code in 400..499 && code != 408 && code != 429
    }
}
