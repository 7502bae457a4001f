package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

// Kindersicherung beim Verlassen der Seite wieder sperren
internal class ParentalUnlockDisposable : DisposableEffectResult { override fun dispose() { Parental.unlocked = false } }
