package com.gallera.stream

import android.app.Activity
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.lang.ref.WeakReference
import kotlin.collections.ArrayDeque

/** يربط وسوم المصادر بمنع النوم.
 *  كل مصدر له وسم خاص؛ العلَم مفعّل ما دام هناك وسم واحد على الأقل فعّال. */
object ScreenAwake {
    private var window: WeakReference<Window>? = null
    private val tags = AwakeTags()

    var isOn by mutableStateOf(false)
        private set
    /** مطلوب منطقيًا لكن العلَم غير مطبّق على النافذة. */
    var unavailable by mutableStateOf(false)
        private set
    /** الوسوم الفعّالة حاليًا (للعرض في التشخيص). */
    var reasons by mutableStateOf("")
        private set

    /** سجلّ تشخيصي: آخر 6 تحولات تشغيل/إيقاف، الأحدث أولًا. */
    val history = ArrayDeque<Pair<Long, String>>()
    private fun note(on: Boolean) {
        history.addFirst(System.currentTimeMillis() to if (on) "" + reasons + ")" else "")
        while (history.size > 6) history.removeLast()
    }

    /** تربط الـWindow عند بدء النشاط وتطبّق الحالة الحالية فورًا. */
    fun attach(a: Activity) {
        window = WeakReference(a.window)
        apply()
    }
    /** تفكّ الربط عند إيقاف/تدمير النشاط. */
    fun detach(a: Activity) {
        if (window?.get() == a.window) {
            // FLAG_KEEP_SCREEN_ON تخصّ النشاط فلا تلزم بعد خروجه.
            runCatching { a.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
            window = null
            isOn = false
        }
    }

    /** تفعيل/إلغاء وسم مادة. يطبّق فورًا. */
    fun set(tag: String, on: Boolean) {
        tags.set(tag, on)
        apply()
    }

    fun apply() {
        reasons = tags.names().joinToString(", ")
        val on = tags.active
        val w = window?.get()
        if (w == null) {
            if (isOn) note(false)
            isOn = false
            unavailable = on   // مطلوب لكن لا نافذة بعد.
            return
        }
        try {
            if (on) w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            else w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            val actual = on && (w.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
            if (actual != isOn) note(actual)
            isOn = actual
            unavailable = on && !actual
        } catch (e: Exception) {
            isOn = false; unavailable = on
        }
    }
}
