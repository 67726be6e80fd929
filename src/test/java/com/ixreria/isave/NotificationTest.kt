/*
 * Robolectric UI tests for the reminder setup, reached as onboarding when the backend's prefs are
 * unconfigured, or later through Settings. Tests toggle the daily and weekly reminders, pick times
 * through pickTime and save, then check the prefs the backend holds and that the app returns to
 * the empty Library.
 */
package com.ixreria.isave

import android.Manifest
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class NotificationTest : AppTest() {
    /**
     * field indexes the nodes labelled "Time" in tree order: 0 for daily and 1 for weekly. The
     * picker is driven through its content descriptions, hour first, then the minutes mode, and
     * confirmed with OK.
     */
    private fun pickTime(field: Int, hour: String, minute: String) {
        compose.onAllNodesWithText("Time")[field].performClick()
        compose.onNodeWithContentDescription("$hour hours").performClick()
        compose.onNodeWithContentDescription("Select minutes", substring = true).performClick()
        compose.onNodeWithContentDescription("$minute minutes").performClick()
        compose.onNodeWithText("OK").performClick()
        settle()
    }

    @Test fun onboardingSavesBothRemindersAsConfigured() {
        launch(configured = false)
        compose.onNodeWithText("Stay on top of your notes").assertIsDisplayed()
        compose.onNodeWithText("Daily reminder").performClick()
        // Turning on the daily reminder must request POST_NOTIFICATIONS, read from the shadow
        // activity's last permission request.
        var asked: List<String>? = null
        scenario!!.onActivity { asked = shadowOf(it).lastRequestedPermission?.requestedPermissions?.toList() }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked)
        pickTime(0, "14", "30")
        compose.onNodeWithText("14:30").assertIsDisplayed()
        compose.onNodeWithText("Weekly reminder").performClick()
        compose.onNodeWithText("Wed").performClick()
        // The hour is chosen as "7" but saved zero-padded as 07:45.
        pickTime(1, "7", "45")
        compose.onNodeWithText("Save").performClick()
        settle { backend.prefs["configured"] == true }
        assertEquals(true, backend.prefs["daily_enabled"])
        assertEquals("14:30", backend.prefs["daily_time"])
        assertEquals(true, backend.prefs["weekly_enabled"])
        // Wed is stored as 2, so days count from Monday as 0.
        assertEquals(2L, backend.prefs["weekly_day"])
        assertEquals("07:45", backend.prefs["weekly_time"])
        compose.onNodeWithText("No reels yet").assertIsDisplayed()
        // The Notification Setup action reopens the same onboarding screen after setup is done.
        compose.onNodeWithContentDescription("Notification Setup").performClick()
        compose.onNodeWithText("Stay on top of your notes").assertIsDisplayed()
    }

    @Test fun maybeLaterSavesBothOff() {
        launch(configured = false)
        compose.onNodeWithText("Daily reminder").performClick()
        // Maybe later still marks the prefs configured, but saves both reminders off even though
        // daily was switched on.
        compose.onNodeWithText("Maybe later").performClick()
        settle { backend.prefs["configured"] == true }
        assertEquals(false, backend.prefs["daily_enabled"])
        assertEquals(false, backend.prefs["weekly_enabled"])
        compose.onNodeWithText("No reels yet").assertIsDisplayed()
    }

    @Test fun settingsShowsSavesAndCloses() {
        // Prefs are merged over the backend's defaults before launch, so Settings opens with both
        // reminders on and these times shown.
        backend.prefs = backend.prefs + mapOf("daily_enabled" to true, "daily_time" to "08:15", "weekly_enabled" to true, "weekly_day" to 4L, "weekly_time" to "18:00")
        launch()
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Reminders").assertIsDisplayed()
        compose.onNodeWithText("08:15").assertIsDisplayed()
        compose.onNodeWithText("18:00").assertIsDisplayed()
        // Saving after turning daily off changes only daily; weekly stays on.
        compose.onNodeWithText("Daily reminder").performClick()
        compose.onNodeWithText("Save").performClick()
        settle { backend.prefs["daily_enabled"] == false }
        compose.onNodeWithText("No reels yet").assertIsDisplayed()
        assertEquals(true, backend.prefs["weekly_enabled"])

        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Weekly reminder").performClick()
        // Close discards the unsaved weekly toggle, so weekly_enabled is still true afterwards.
        compose.onNodeWithContentDescription("Close").performClick()
        settle()
        compose.onNodeWithText("No reels yet").assertIsDisplayed()
        assertEquals(true, backend.prefs["weekly_enabled"])
    }
}
