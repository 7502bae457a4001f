package com.gallera.stream

import android.os.Looper
import android.view.KeyEvent
import java.time.Duration
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerScreenTest {
    @Test
    fun keysZapAndBackClosesThePlayer() {
        val chans = (1..3).map { Item("c$it", Kind.LIVE, "Sender $it", null, "http://127.0.0.1:1/$it.ts", null, "News") }
        val closed = mutableStateOf(false)
        val act = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        act.setContent { if (!closed.value) PlayerScreen(liveReq(chans[0]), chans[0], chans) { closed.value = true } }
        val looper = shadowOf(Looper.getMainLooper())
        fun press(code: Int) {
            act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)); act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            looper.idleFor(Duration.ofMillis(300))
        }
        repeat(30) { if (RemoteHub.nowTitle != "Sender 1") looper.idleFor(Duration.ofMillis(100)) }
        assertTrue(AppNav.playing)
        assertEquals("Sender 1", RemoteHub.nowTitle)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("Sender 2", RemoteHub.nowTitle)
        press(KeyEvent.KEYCODE_3)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("Sender 3", RemoteHub.nowTitle)
        press(KeyEvent.KEYCODE_BACK)
        assertTrue(closed.value)
        looper.idleFor(Duration.ofMillis(300))
        assertFalse(AppNav.playing)
    }
}
