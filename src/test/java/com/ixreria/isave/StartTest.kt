/*
 * Robolectric tests of app start: the top and bottom bars, the health check and device-token
 * registration, the offline state, and onboarding for unconfigured prefs. Further tests cover tab
 * back-stack behaviour and text shared into the app as a launch intent. Most tests use launch from
 * AppTest, while the offline test starts the activity itself.
 */
package com.ixreria.isave

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixreria.isave.ui.theme.Background
import com.ixreria.isave.ui.theme.SurfaceContainerLowest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
class StartTest : AppTest() {
    /**
     * NATIVE graphics mode makes captureToImage render real pixels, which the colour checks at the
     * end need.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun startShowsBarsChecksHealthAndRegistersToken() {
        launch()
        // Waits until a token is registered and the health check has answered; backendOnline stays
        // null until then.
        settle { backend.tokens.isNotEmpty() && vm().backendOnline != null }
        compose.onNodeWithText("iSave").assertIsDisplayed()
        compose.onNodeWithContentDescription("Notification Setup").assertIsDisplayed()
        compose.onNodeWithContentDescription("Settings").assertIsDisplayed()
        compose.onNodeWithContentDescription("Log out").assertIsDisplayed()
        tab("Library").assertIsSelected()
        tab("Convert").assertIsDisplayed()
        assertEquals(true, vm().backendOnline)
        assertEquals(1, backend.tokens.size)
        assertTrue(backend.tokens[0].isNotBlank())
        compose.onNodeWithText("No reels yet").assertIsDisplayed()
        // The dark theme's colours: bars on SurfaceContainerLowest, content on Background.
        val screen = compose.onAllNodes(isRoot())[0].captureToImage().asAndroidBitmap()
        // Pixel (2, 2) lies in the top bar, (2, height - 2) in the bottom bar, and the vertical
        // middle in the content area.
        assertEquals(SurfaceContainerLowest.toArgb(), screen.getPixel(2, 2))
        assertEquals(SurfaceContainerLowest.toArgb(), screen.getPixel(2, screen.height - 2))
        assertEquals(Background.toArgb(), screen.getPixel(2, screen.height / 2))
    }

    @Test fun backendDownIsOffline() {
        backend.stop()
        launchAnyway()
        settle { vm().backendOnline != null }
        assertEquals(false, vm().backendOnline)
    }

    @Test fun unconfiguredPrefsOpenOnboarding() {
        launch(configured = false)
        compose.onNodeWithText("Stay on top of your notes").assertIsDisplayed()
    }

    @Test fun tabsSwitchWithoutStackingEntries() {
        launch()
        // Switching tabs back and forth must not grow the back stack: one back press from Convert
        // returns to Library, and a second finishes the activity.
        repeat(2) {
            tab("Convert").performClick()
            tab("Library").performClick()
        }
        tab("Convert").performClick()
        compose.onNodeWithText("Paste a link here").assertIsDisplayed()
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle()
        compose.onNodeWithText("No reels yet").assertIsDisplayed()
        var finishing = false
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed(); finishing = it.isFinishing }
        assertTrue("only the start destination was left below Convert", finishing)
    }

    @Test fun sharedReelLinkIsSubmitted() {
        launch(share = "Look: https://www.instagram.com/reel/C0ffeeBrew/?igsh=x1 so good")
        // lastSubmittedId becomes non-null once the submit has returned.
        settle { vm().lastSubmittedId != null }
        compose.onNodeWithText("Saved — extracting notes…").assertIsDisplayed()
        tab("Library").assertIsSelected()
        assertTrue(backendReels().contains("\"source_url\":\"https://www.instagram.com/reel/C0ffeeBrew/?igsh\\u003dx1\""))
        // Once the shared reel has finished, Convert opens on its empty form and stays.
        settle { backendReels().contains("\"status\":\"DONE\"") }
        tab("Convert").performClick()
        repeat(2) { advance(1) } // past the one second that DONE waits before going to the Library
        tab("Convert").assertIsSelected()
        // No progress view is shown on Convert for the finished submission.
        compose.onNodeWithText("Analyzing Content").assertDoesNotExist()
    }

    @Test fun sharedTextWithoutReelLinkSubmitsNothing() {
        // A /reel/ path on another host does not count as a reel link: nothing is submitted, the
        // backend's list stays empty and isSubmitting stays false.
        launch(share = "see https://example.com/reel/abc")
        assertEquals("[]", backendReels())
        assertFalse(vm().isSubmitting)
    }

    // Launches with the backend down: the prefs never load, so wait on the health check alone.
    private fun launchAnyway() {
        val intent = android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        scenario = androidx.test.core.app.ActivityScenario.launch(intent)
    }
}
