/*
 * Unit tests for ReelListItem's derived display fields: the title fallback, duration formatting,
 * and which statuses count as processing.
 */
package com.ixreria.isave.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ReelListItemTest {
    /**
     * Builds an item in which only status, title and duration vary. A noteTitle adds a single
     * NoteResponse, whose title takes precedence over the reel's.
     */
    private fun reel(status: String = "DONE", title: String? = null, noteTitle: String? = null, duration: Double? = null) =
        ReelListItem(
            "1", "https://x/reel/a", status, null, null, duration, null, title, "2026-01-01T00:00:00Z", "2026-01-01T00:00:00Z",
            noteTitle?.let { listOf(NoteResponse("n", "1", it, "", emptyList(), emptyList(), "")) },
        )

    @Test fun titleFallsBackFromNoteToReelToPlaceholder() {
        assertEquals("Note", reel(title = "Reel", noteTitle = "Note").displayTitle)
        assertEquals("Reel", reel(title = "Reel").displayTitle)
        assertEquals("Processing...", reel().displayTitle)
    }

    @Test fun durationDropsFractionsAndShowsMinutesOnlyPastOne() {
        // 125.7 s truncates to 125 s, shown as 2m 5s; 42.0 s stays under a minute, so only seconds
        // show; no duration gives null.
        assertEquals("2m 5s", reel(duration = 125.7).durationDisplay)
        assertEquals("42s", reel(duration = 42.0).durationDisplay)
        assertNull(reel().durationDisplay)
    }

    @Test fun onlyTheFourWorkingStatusesAreProcessing() {
        for (s in listOf("PENDING", "DOWNLOADING", "TRANSCRIBING", "EXTRACTING")) assertTrue(s, reel(s).isProcessing)
        for (s in listOf("DONE", "FAILED", "ARCHIVED")) assertFalse(s, reel(s).isProcessing)
        // A working status displays capitalised (TRANSCRIBING becomes Transcribing), while
        // ARCHIVED shows unchanged.
        assertEquals("Transcribing", reel("TRANSCRIBING").statusDisplay)
        assertEquals("ARCHIVED", reel("ARCHIVED").statusDisplay)
    }
}
