/*
 * Checks the Collections screen from end to end against the test backend. Two sample reels are
 * seeded until done, and the screen is opened from its Collections icon. Selecting a category pill
 * narrows the cards. Selecting it again, or choosing "All", brings back both cards. Opening a card
 * shows its note. One Back press returns to Collections, and a second returns to the Library.
 */
package com.ixreria.isave

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CollectionsTest : AppTest() {
    private val coffee = "Pour-over coffee in three steps"
    private val stretch = "Two desk stretches"

    /**
     * After settling, each of the two titles must appear exactly once if it is listed, and not at
     * all otherwise.
     */
    private fun shows(vararg titles: String) {
        settle()
        for (title in listOf(coffee, stretch)) compose.onAllNodesWithText(title).assertCountEquals(if (title in titles) 1 else 0)
    }

    @Test fun categoriesFilterAndNotesOpenFromCollections() {
        seed("https://www.instagram.com/reel/C0ffeeBrew/")
        seed("https://www.instagram.com/reel/DeskStretch/")
        launch()
        compose.onNodeWithContentDescription("Collections").performClick()
        compose.onNodeWithText("Collections").assertIsDisplayed()
        shows(coffee, stretch)
        compose.onNodeWithText("#fitness").performClick()
        shows(stretch)
        // A second tap on the selected pill is expected to clear the filter.
        compose.onNodeWithText("#fitness").performClick()
        shows(coffee, stretch)
        compose.onNodeWithText("#coffee").performClick()
        shows(coffee)
        compose.onNodeWithText("All").performClick()
        shows(coffee, stretch)

        compose.onNodeWithText(coffee).performClick()
        settle()
        // The seeded coffee reel's note is expected to have three items, none of them done.
        compose.onNodeWithText("0 of 3 done").assertIsDisplayed()
        compose.onNodeWithContentDescription("Back").performClick()
        settle()
        compose.onNodeWithText("#coffee").assertIsDisplayed()
        compose.onNodeWithContentDescription("Back").performClick()
        settle()
        // The search field's placeholder marks the Library screen.
        compose.onNodeWithText("Search reels...").assertIsDisplayed()
    }
}
