package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Language/country filter, saved in the active profile. */
object LangFilter {
    private const val PREFS = "gallera_lang"
    /** Language/country tags that are hidden (unchecked). */
    var hidden by mutableStateOf(setOf<String>()); private set
    /**
     * Bumped on every change so observers react even when the new set equals the old.
     */
    var version by mutableIntStateOf(0); private set
    /** Set when an empty [hidden] was saved explicitly ("All" chosen). */
    var allChosen by mutableStateOf(false); private set

    fun init(c: Context) {
        val p = Profiles.sp(c, PREFS)
        hidden = LangTagLogic.decode(p.getString("hidden", ""))
        allChosen = p.getBoolean("all", false)
        version++
    }
    fun set(c: Context, h: Set<String>) {
        hidden = h
        // Separates an explicit "All" from reset, which also leaves hidden empty but clears
        // allChosen.
        allChosen = h.isEmpty()   // empty set = "All" explicitly chosen
        Profiles.sp(c, PREFS).edit()
            .putString("hidden", LangTagLogic.encode(h))
            .putBoolean("all", allChosen).apply()
        version++
    }
    /** Clears the saved selection. */
    fun reset(c: Context) {
        hidden = emptySet()
        allChosen = false
        Profiles.sp(c, PREFS).edit().putString("hidden", "").putBoolean("all", false).apply()
        version++
    }
    /** Saves the selection and re-filters the saved playlist in the background. */
    fun setAndApply(c: Context, h: Set<String>) {
        set(c, h)
        // The coroutine outlives the caller, so it keeps only the application context.
        val app = c.applicationContext
        // Cancelling the earlier job means changes made within 600 ms collapse into one reapply.
        job?.cancel()
        job = scope.launch {
            delay(600)
            // Retry while reapplying fails, and only while a playlist is still saved.
            repeat(60) {
                if (PlaylistStore.savedUrl(app) == null) return@launch
                if (PlaylistStore.reapplyLanguages(app)) return@launch
                delay(500)
            }
        }
    }
    /**
     * SupervisorJob keeps one failed job from cancelling the scope for later calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var job: Job? = null
}
