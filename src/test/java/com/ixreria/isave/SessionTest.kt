package com.ixreria.isave

import android.content.Context
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SessionTest : AppTest() {
    @Test fun logOutClearsTheBearerToken() {
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("auth", Context.MODE_PRIVATE)
            .edit().putString("jwt", "session-jwt").commit()
        launch()
        assertEquals("Bearer session-jwt", backend.authorizations.last())
        compose.onNodeWithContentDescription("Log out").performClick()
        compose.onNodeWithText("Cancel").performClick()
        vm().checkHealth()
        settle()
        assertEquals("Bearer session-jwt", backend.authorizations.last())
        compose.onNodeWithContentDescription("Log out").performClick()
        compose.onNodeWithText("Log out").performClick()
        vm().checkHealth()
        settle { backend.authorizations.last() == null }
        assertEquals(null, backend.authorizations.last())
    }
}
