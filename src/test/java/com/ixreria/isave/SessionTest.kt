/*
 * Checks that logging out removes the stored JWT, so the next request carries no Authorization
 * header, and that cancelling the dialog keeps it.
 */
package com.ixreria.isave

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SessionTest : AppTest() {
    /**
     * Triggers a health check and returns the Authorization header of the last request the backend
     * saw.
     */
    private fun request(): String? {
        vm().checkHealth()
        settle()
        return backend.authorizations.last()
    }

    @Test fun logOutClearsTheBearerToken() {
        launch()
        // The view model's own Application: Robolectric may hand the test another one.
        vm().getApplication<Application>().getSharedPreferences("auth", Context.MODE_PRIVATE)
            .edit().putString("jwt", "session-jwt").commit()
        assertEquals("Bearer session-jwt", request())
        compose.onNodeWithContentDescription("Log out").performClick()
        compose.onNodeWithText("Cancel").performClick()
        assertEquals("Bearer session-jwt", request())
        compose.onNodeWithContentDescription("Log out").performClick()
        // onNodeWithText ignores content descriptions, so it matches only the dialog's confirm
        // button, not the top bar's Log out action.
        compose.onNodeWithText("Log out").performClick()
        assertEquals(null, request())
    }
}
