package com.gallera.stream

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/** Spracheingabe (Suche): ob sie auf diesem Gerät verfügbar ist und der Diktier-Intent. */
object VoiceSearch {

    /** Erkennung verfügbar UND es gibt eine Aktivität, die den Diktier-Intent annimmt. */
    fun available(c: Context): Boolean = runCatching {
        // Both checks must pass, because recognition can be available while no activity handles
        // the dictation intent. Any thrown error counts as unavailable.
        SpeechRecognizer.isRecognitionAvailable(c) &&
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).resolveActivity(c.packageManager) != null
    }.getOrDefault(false)

    /** Der Spracherkennungs-Intent für diktierte Suchbegriffe. */
    fun intent(): Intent =
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, Lang.locale().toLanguageTag())
            .putExtra(RecognizerIntent.EXTRA_PROMPT, Lang.tr("Film, Serie oder Sender sagen …"))
            .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
}
