/*
 * Tests the Convert flow against the test backend. The first test pastes a link from the clipboard
 * and follows its status steps, one per 2 s poll, until DONE switches to the Library. It then
 * types a second link, leaves for Settings and returns, and checks that polling went on. The
 * second test submits text that is not a link. It expects the view model's error, which contains
 * 400, to be shown.
 */
package com.ixreria.isave

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ConvertTest : AppTest() {
    /**
     * "Convert" is both the selectable bottom tab and the button, so excluding selectable nodes
     * picks the button.
     */
    private fun convertButton() = compose.onNode(hasText("Convert") and !isSelectable())

    /** Follows the submitted reel's steps, one a 2 s poll, until its DONE brings the Library. */
    private fun followStepsToLibrary(title: String) {
        settle { vm().currentReel != null }
        compose.onNodeWithText("Analyzing Content").assertIsDisplayed()
        val steps = listOf("DOWNLOADING", "TRANSCRIBING", "EXTRACTING", "DONE")
        // A status outside the list gives -1, so the first poll must then reach DOWNLOADING.
        var at = steps.indexOf(vm().currentReel!!.status)
        while (at < steps.lastIndex) {
            compose.onNodeWithText("Formatting summary notes").assertIsDisplayed()
            advance(2)
            val next = steps.indexOf(vm().currentReel!!.status)
            assertTrue("each 2 s poll reads the next step", next == at + 1)
            at = next
        }
        advance(1)
        settle { vm().reels.any { it.displayTitle == title } }
        tab("Library").assertIsSelected()
        compose.onNodeWithText(title).assertIsDisplayed()
    }

    @Test fun pastedLinkIsConvertedAndTheLibraryShowsIt() {
        launch()
        tab("Convert").performClick()
        // The clipboard is set in the test's application context, which is where Paste is expected
        // to read it.
        ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(ClipboardManager::class.java)!!
            .setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/reel/DeskStretch/"))
        compose.onNodeWithText("Paste").performClick()
        convertButton().performClick()
        followStepsToLibrary("Two desk stretches")

        // Convert then opens on its empty form and stays until the next link is submitted.
        tab("Convert").performClick()
        repeat(2) { advance(1) } // past the one second that DONE waits before going to the Library
        tab("Convert").assertIsSelected()
        compose.onNodeWithText("Analyzing Content").assertDoesNotExist()
        compose.onNodeWithText("Paste a link here").performTextInput("https://www.instagram.com/reel/C0ffeeBrew/")
        convertButton().performClick()
        settle { vm().currentReel != null }
        // Left while it is processing, Convert shows its steps again on return.
        val before = vm().currentReel!!.status
        compose.onNodeWithContentDescription("Settings").performClick()
        settle()
        // Back is sent through the activity's dispatcher, as a system back press would be.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle { vm().currentReel!!.status != before }
        followStepsToLibrary("Pour-over coffee in three steps")
        compose.onNodeWithText("Two desk stretches").assertIsDisplayed()
    }

    @Test fun refusedLinkShowsTheErrorCard() {
        launch()
        tab("Convert").performClick()
        compose.onNodeWithText("Paste a link here").performTextInput("not a link")
        convertButton().performClick()
        settle { vm().submitError != null }
        compose.onNodeWithText(vm().submitError!!).assertIsDisplayed()
        // "400" is expected to be the backend's refusal code, carried in the error text.
        assertTrue(vm().submitError!!.contains("400"))
    }
}
