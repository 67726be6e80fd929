package com.ixreria.isave

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest : AppTest() {
    @Test fun startShowsBarsChecksHealthAndRegistersToken() {
        launch()
        settle { backend.tokens.isNotEmpty() && vm().backendOnline != null }
        compose.onNodeWithText("iSave").assertIsDisplayed()
        compose.onNodeWithContentDescription("Settings").assertIsDisplayed()
        compose.onNodeWithText("Convert").assertIsDisplayed()
        assertEquals(true, vm().backendOnline)
        assertEquals(1, backend.tokens.size)
        compose.onNodeWithText("No reels yet").assertIsDisplayed()
    }
}
