/*
 * Robolectric UI tests for a saved reel's note screen, driven through the Compose test rule and
 * helpers inherited from AppTest. Each test seeds the backend with a reel link, launches the
 * activity and opens the reel from the Library by its title through open. It then checks the
 * note's content, polling while the reel is processing, the failure text, export intents and
 * deletion. Assertions read both the rendered semantics tree and state exposed by vm() and
 * backend, so each check relies on settle or advance first letting pending work run.
 */
package com.ixreria.isave

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.assertCountEquals
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI

@RunWith(AndroidJUnit4::class)
class NoteTest : AppTest() {
    private val coffee = "Pour-over coffee in three steps"
    private val link = "https://www.instagram.com/reel/C0ffeeBrew/"

    /**
     * Clicks the node showing the title, which must be unique on screen because onNodeWithText
     * fails on more than one match. It then settles so the note screen has loaded before the
     * caller asserts.
     */
    private fun open(title: String) {
        compose.onNodeWithText(title).performClick()
        settle()
    }

    @Test fun noteShowsTheExtractedNote() {
        seed(link)
        launch()
        open(coffee)
        compose.onNodeWithText(coffee).assertIsDisplayed()
        compose.onNodeWithText("@slowbar").assertIsDisplayed()
        compose.onNodeWithText("47s").assertIsDisplayed()
        compose.onNodeWithText("Good coffee starts with freshly ground beans. Use a ratio of one to sixteen and water just off the boil.").assertIsDisplayed()
        compose.onNodeWithText("Coffee").assertIsDisplayed()
        compose.onNodeWithText("Morning").assertIsDisplayed()
        compose.onNodeWithText("0:18").assertIsDisplayed()
        // Clicking a step toggles it: the first click marks it done (1 of 3), and a second click
        // clears it again, so the counter must return to 0.
        compose.onNodeWithText("Bloom with 40 g of water for 30 s").performClick()
        compose.onNodeWithText("1 of 3 done").assertIsDisplayed()
        compose.onNodeWithText("Bloom with 40 g of water for 30 s").performClick()
        compose.onNodeWithText("0 of 3 done").assertIsDisplayed()

        // The transcript comes from the view model rather than a literal, so the check follows
        // whatever the backend returned. It starts hidden (zero matching nodes) until the Toggle
        // control expands it.
        val transcript = vm().currentReel!!.transcript!!
        compose.onAllNodesWithText(transcript).assertCountEquals(0)
        compose.onNodeWithContentDescription("Toggle").performScrollTo().performClick()
        compose.onNodeWithText(transcript).performScrollTo().assertIsDisplayed()
        // Once the transcript is expanded, Copy may sit outside the visible area; performScrollTo
        // brings it into view so the click lands.
        compose.onNodeWithText("Copy").performScrollTo().performClick()
        settle()
        // The clipboard is read from the Application context; the first item of the primary clip
        // must equal the whole transcript.
        val clipboard = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(ClipboardManager::class.java)!!
        assertEquals(transcript, clipboard.primaryClip!!.getItemAt(0).text.toString())
        compose.onNodeWithText("Copied to clipboard").assertIsDisplayed()
    }

    @Test fun processingNotePollsUntilDone() {
        // With reads = 0 the reel is still in progress when opened, unlike the default seed, which
        // yields a finished note in the other tests.
        seed(link, reads = 0)
        launch()
        open(coffee)
        compose.onNodeWithText("PROCESSING").assertIsDisplayed()
        compose.onNodeWithText("Still working on transcribing... this page will refresh when done.").assertIsDisplayed()
        // Each advance(2) gives the screen's poll a chance to run. The stage text moves from
        // transcribing to extracting, and then the note replaces the PROCESSING banner.
        advance(2)
        compose.onNodeWithText("Still working on extracting... this page will refresh when done.").assertIsDisplayed()
        advance(2)
        compose.onAllNodesWithText("PROCESSING").assertCountEquals(0)
        compose.onNodeWithText("0 of 3 done").assertIsDisplayed()
        // Authorization entries are used as a request counter: after DONE, a further 2 s and then
        // 3 s must add none, which shows the polling stopped.
        val reads = backend.authorizations.size
        advance(2)
        advance(3)
        assertEquals("DONE ends the polling", reads, backend.authorizations.size)
    }

    @Test fun leavingANoteStopsItsPolling() {
        seed(link, reads = 0)
        launch()
        open(coffee)
        compose.onNodeWithText("PROCESSING").assertIsDisplayed()
        compose.onNodeWithContentDescription("Back").performClick()
        settle()
        // Back clears currentReel. After that, the two seconds that would bring the next poll must
        // add no request.
        assertEquals(null, vm().currentReel)
        val reads = backend.authorizations.size
        advance(2)
        assertEquals("no detail read at the 2 s mark", reads, backend.authorizations.size)
    }

    @Test fun failedNoteShowsTheBackendsError() {
        // This link has no media, so the reel fails with no title and the Library lists it under
        // the placeholder "Processing...". That placeholder is what open clicks, and the backend's
        // error message is expected word for word.
        seed("https://www.instagram.com/reel/NoSuchClip/", reads = 1)
        launch()
        open("Processing...")
        compose.onNodeWithText("PROCESSING FAILED").assertIsDisplayed()
        compose.onNodeWithText("Could not download the video: no media for NoSuchClip").assertIsDisplayed()
    }

    @Test fun exportGoesToKeepOrTheChooser() {
        seed(link)
        launch()
        open(coffee)
        // The exact export text: title, summary, bulleted action items with their timestamps,
        // categories upper-cased as hashtags, the source link and a closing line. trimMargin
        // strips everything up to each '|'.
        val expected = """
            |Pour-over coffee in three steps
            |
            |Good coffee starts with freshly ground beans. Use a ratio of one to sixteen and water just off the boil.
            |
            |Action items:
            |• [0:05] Grind 20 g of beans medium-fine
            |• [0:18] Bloom with 40 g of water for 30 s
            |• [0:35] Pour to 320 g in slow circles
            |
            |#COFFEE #MORNING
            |
            |Source: $link
            |
            |— via iSave · https://app.example""".trimMargin()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Starting an activity that nothing resolves throws, as on a device; the system's chooser resolves.
        shadowOf(app).checkActivities(true)
        // A chooser activity is registered so that ACTION_CHOOSER intents resolve once
        // checkActivities is on.
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(app.packageManager).addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Keep is registered as a text/plain ACTION_SEND handler; while it is present, the export
        // targets its package directly.
        val keep = ComponentName("com.google.android.keep", "com.google.android.keep.Share")
        shadowOf(app.packageManager).addActivityIfNotPresent(keep)
        shadowOf(app.packageManager).addIntentFilterForActivity(keep, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        // The label is searched in the unmerged tree, so it matches the text node even when a
        // parent merges its semantics.
        compose.onNodeWithText("Export to Google Keep", useUnmergedTree = true).performClick()
        var sent = shadowOf(app).nextStartedActivity
        assertEquals("com.google.android.keep", sent.`package`)
        assertEquals(expected, sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(coffee, sent.getStringExtra(Intent.EXTRA_SUBJECT))

        // With Keep removed, the same button falls back to a chooser whose wrapped intent has no
        // package but carries the same text.
        shadowOf(app.packageManager).removeActivity(keep)
        compose.onNodeWithText("Export to Google Keep", useUnmergedTree = true).performClick()
        sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, sent.action)
        // The untyped getParcelableExtra(String) is deprecated on newer APIs, hence the
        // suppression.
        @Suppress("DEPRECATION") val inner = sent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(null, inner.`package`)
        assertEquals(expected, inner.getStringExtra(Intent.EXTRA_TEXT))

        // Share elsewhere also opens a chooser.
        compose.onNodeWithContentDescription("Share elsewhere").performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
    }

    @Test fun deleteFromTheNoteGoesBack() {
        // Two reels are seeded so the Library still shows the other reel's title after the delete
        // returns to it.
        val id = seed(link)
        seed("https://www.instagram.com/reel/DeskStretch/")
        launch()
        open(coffee)
        compose.onNodeWithContentDescription("Delete note").performClick()
        compose.onNodeWithText("Delete this note?").assertIsDisplayed()
        // Requiring a click action narrows the match to a clickable node labelled exactly Delete.
        compose.onNode(hasText("Delete") and hasClickAction()).performClick()
        // Waits until the view model's list no longer holds the deleted id; the backend's list
        // must then lack the coffee link too.
        settle { vm().reels.none { it.id == id } }
        compose.onNodeWithText("Two desk stretches").assertIsDisplayed()
        compose.onAllNodesWithText(coffee).assertCountEquals(0)
        assertTrue(!backendReels().contains("C0ffeeBrew"))
    }

    @Test fun failedDeleteStaysOnTheNote() {
        seed(link)
        launch()
        open(coffee)
        // The test backend is stopped, and a server bound to the same port answers every request
        // with 500 and no body (length -1).
        backend.stop()
        // First the server refuses the delete (500), then it can't be reached at all.
        val refusing = HttpServer.create(InetSocketAddress("127.0.0.1", URI(backend.url).port), 0)
        refusing.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        refusing.start()
        // Runs the delete dialog, then asserts that the note is still shown and the view model
        // still holds its single reel.
        fun deleteStays() {
            compose.onNodeWithContentDescription("Delete note").performClick()
            compose.onNode(hasText("Delete") and hasClickAction()).performClick()
            settle()
            compose.onNodeWithText("0 of 3 done").assertIsDisplayed()
            assertEquals(1, vm().reels.size)
        }
        deleteStays()
        // With the refusing server stopped, nothing listens on the port, so the second attempt
        // fails on connection rather than on status.
        refusing.stop(0)
        deleteStays()
    }
}
