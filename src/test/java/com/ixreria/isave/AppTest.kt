package com.ixreria.isave

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Runs MainActivity under Robolectric against the stand-in backend, started on 127.0.0.1 with the
 * sample reels of stubs/backend/media.
 */
abstract class AppTest {
    @get:Rule val compose = createEmptyComposeRule()

    lateinit var backend: StubBackend
    var scenario: ActivityScenario<MainActivity>? = null
    private val http = OkHttpClient()

    @Before fun startBackend() {
        backend = StubBackend(File("stubs/backend/media"))
        System.setProperty("isave.api", backend.url)
    }

    @After fun stopAll() {
        scenario?.close()
        backend.stop()
    }

    fun launch(configured: Boolean = true, share: String? = null): ActivityScenario<MainActivity> {
        backend.prefs = backend.prefs + ("configured" to configured)
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        if (share != null) intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share)
        return ActivityScenario.launch<MainActivity>(intent).also { scenario = it; settle { vm().notifPrefs != null } }
    }

    /** Submits a link to the backend directly and reads it [reads] times; 4 reads make it DONE. */
    fun seed(link: String, reads: Int = 4): String {
        val body = """{"url":"$link"}""".toRequestBody("application/json".toMediaType())
        val id = http.newCall(Request.Builder().url("${backend.url}/api/reels").post(body).build()).execute()
            .use { Regex("\"id\":\"(\\w+)\"").find(it.body!!.string())!!.groupValues[1] }
        repeat(reads) { http.newCall(Request.Builder().url("${backend.url}/api/reels/$id").build()).execute().close() }
        return id
    }

    /** The reels the backend holds, as its JSON (reading them moves those in progress a step). */
    fun backendReels(): String =
        http.newCall(Request.Builder().url("${backend.url}/api/reels").build()).execute().use { it.body!!.string() }

    /** Lets the main looper, the network and Compose run until [done] holds, for up to 10 s. */
    fun settle(done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 10_000
        var rounds = 0
        do {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
        } while ((++rounds < 8 || !done()) && System.currentTimeMillis() < end)
    }

    /** Moves the main looper's clock (the view model's delays) and Compose's clock on. */
    fun advance(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
        compose.mainClock.advanceTimeBy(seconds * 1000)
        settle()
    }

    /** The bottom bar's tab of that label. */
    fun tab(label: String) = compose.onNode(hasText(label) and isSelectable())

    fun vm(): ISaveViewModel {
        var vm: ISaveViewModel? = null
        scenario!!.onActivity { vm = androidx.lifecycle.ViewModelProvider(it)[ISaveViewModel::class.java] }
        return vm!!
    }
}
