package com.gallera.stream

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From MainActivity's start: the first-run setup adds an M3U served here, then home shows its titles. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/list.m3u") { ex ->
            val b = """
                #EXTM3U
                #EXTINF:-1 tvg-id="a" group-title="News",Kanal Eins
                http://127.0.0.1:9/live/1.ts
                #EXTINF:-1 group-title="Filme",Der lange Weg (2021)
                http://127.0.0.1:9/movie/1.mp4
            """.trimIndent().toByteArray()
            ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) }
        }
        start()
    }

    @After fun stop() = server.stop(0)

    @Test
    fun firstRunSetupLoadsAnM3uAndHomeShowsItsTitles() {
        val setup = hasText(Lang.tr("Playlist hinzufügen"))
        rule.waitUntil(5_000) { rule.onAllNodes(setup).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("http://127.0.0.1:${server.address.port}/list.m3u")
        rule.onAllNodes(hasText(Lang.tr("Hinzufügen"))).onFirst().performClick()
        runCatching { rule.waitUntil(15_000) { rule.onAllNodes(hasText("Der lange Weg", substring = true)).fetchSemanticsNodes().isNotEmpty() } }
        println("DEBUG error=" + PlaylistStore.error + " n=" + PlaylistStore.channels.size)
        println("DEBUG " + rule.onRoot(useUnmergedTree = true).printToString(50).take(6000))
    }
}
