/*
 * Tests the Library feed against the test backend. The first test leaves one reel in progress and
 * checks that each 3 s poll moves it a step. Once it is done, no more reads are made. The second
 * test checks that the category pills and a case-insensitive search narrow the cards. The third
 * test swipes cards to delete: the first swipe is cancelled, and the second is confirmed. The
 * server then answers 404 for the deleted reel.
 */
package com.ixreria.isave

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LibraryTest : AppTest() {
    private val coffee = "Pour-over coffee in three steps"
    private val stretch = "Two desk stretches"

    @Test fun feedShowsCardsAndRefreshesWhileProcessing() {
        seed("https://www.instagram.com/reel/C0ffeeBrew/")
        // A single read leaves this reel in progress, whereas seed's default of 4 reads makes it
        // done.
        seed("https://www.instagram.com/reel/DeskStretch/", reads = 1)
        launch()
        compose.onNodeWithText(coffee).assertIsDisplayed()
        compose.onNodeWithText("@slowbar").assertIsDisplayed()
        compose.onAllNodesWithText("coffee").assertCountEquals(2) // the filter pill and the card's
        compose.onNodeWithText("47s").assertIsDisplayed()
        // The list read moved the second reel on to TRANSCRIBING; each 3 s poll moves it a step.
        compose.onNodeWithText("Transcribing").assertIsDisplayed()
        // The processing card's badge spinner and progress bar.
        compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertCountEquals(2)
        // Each advance(3) moves the clocks by one 3 s poll.
        advance(3)
        compose.onNodeWithText("Extracting").assertIsDisplayed()
        advance(3)
        compose.onNodeWithText(stretch).assertIsDisplayed()
        compose.onAllNodesWithText("Extracting").assertCountEquals(0)
        compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertCountEquals(0)
        // The size of authorizations is taken as the number of requests the backend has received
        // so far.
        val reads = backend.authorizations.size
        advance(3)
        assertEquals("no reel is processing, so no more reads", reads, backend.authorizations.size)
    }

    @Test fun searchAndCategoryNarrowTheCards() {
        seed("https://www.instagram.com/reel/C0ffeeBrew/")
        seed("https://www.instagram.com/reel/DeskStretch/")
        launch()
        // "fitness" is on both the pill and the card; the first node in tree order is expected to
        // be the pill.
        compose.onAllNodesWithText("fitness").onFirst().performClick()
        settle()
        compose.onAllNodesWithText(coffee).assertCountEquals(0)
        compose.onNodeWithText(stretch).assertIsDisplayed()
        compose.onNodeWithText("All").performClick()
        settle()
        compose.onNodeWithText(coffee).assertIsDisplayed()
        // The upper-case query is expected to match the coffee reel's "@slowbar" handle, so the
        // search must ignore case.
        compose.onNodeWithText("Search reels...").performTextInput("SLOWBAR")
        settle()
        compose.onNodeWithText(coffee).assertIsDisplayed()
        compose.onAllNodesWithText(stretch).assertCountEquals(0)
        // The field is found by its current text. Appending " tea" gives "SLOWBAR tea", which
        // matches no reel.
        compose.onNode(hasText("SLOWBAR")).performTextInput(" tea")
        settle()
        compose.onNodeWithText("No results").assertIsDisplayed()
    }

    @Test fun swipeAndConfirmDeletesTheReel() {
        val id = seed("https://www.instagram.com/reel/C0ffeeBrew/")
        seed("https://www.instagram.com/reel/DeskStretch/")
        launch()
        compose.onNodeWithText(stretch).performTouchInput { swipeLeft() }
        settle()
        compose.onNodeWithText("Cancel").performClick()
        settle()
        compose.onNodeWithText(stretch).assertIsDisplayed()
        compose.onNodeWithText(coffee).performTouchInput { swipeLeft() }
        settle()
        compose.onNodeWithText("Remove this reel? This cannot be undone.").assertIsDisplayed()
        // hasClickAction keeps only the clickable "Delete" button, since that text may appear
        // elsewhere.
        compose.onNode(hasText("Delete") and hasClickAction()).performClick()
        settle { vm().reels.size == 1 }
        compose.onAllNodesWithText(coffee).assertCountEquals(0)
        compose.onNodeWithText(stretch).assertIsDisplayed()
        // A 404 for the deleted id shows that the delete reached the backend, not just the local
        // list.
        assertEquals(404, java.net.URL("${backend.url}/api/reels/$id").openConnection().let { it as java.net.HttpURLConnection }.responseCode)
    }
}
