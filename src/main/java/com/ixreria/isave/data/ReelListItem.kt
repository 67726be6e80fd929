/*
 * Gson fills this from the API's snake_case JSON; computed properties turn it into display text
 * and a processing flag.
 */
package com.ixreria.isave.data

import com.google.gson.annotations.SerializedName

data class ReelListItem(
    val id: String,
    @SerializedName("source_url") val sourceUrl: String,
    val status: String,
    val transcript: String?,
    @SerializedName("error_message") val errorMessage: String?,
    val duration: Double?,
    val channel: String?,
    val title: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String,
    val notes: List<NoteResponse>? = null
) {
    /**
     * Uses the first note's title, then the reel's title, then a placeholder; an empty notes list
     * acts like null.
     */
    val displayTitle: String
        get() = notes?.firstOrNull()?.title ?: title ?: "Processing..."

    /**
     * Any status not listed here is shown unchanged.
     */
    val statusDisplay: String
        get() = when (status) {
            "PENDING" -> "Pending"
            "DOWNLOADING" -> "Downloading"
            "TRANSCRIBING" -> "Transcribing"
            "EXTRACTING" -> "Extracting"
            "DONE" -> "Done"
            "FAILED" -> "Failed"
            else -> status
        }

    val durationDisplay: String?
        get() {
            val dur = duration ?: return null
            // Fractions are dropped, so 125.7 shows as "2m 5s" and 42.0 shows as "42s".
            val mins = dur.toInt() / 60
            val secs = dur.toInt() % 60
            return if (mins > 0) "${mins}m ${secs}s" else "${secs}s"
        }

    /**
     * DONE and FAILED are not counted as processing.
     */
    val isProcessing: Boolean
        get() = status in listOf("PENDING", "DOWNLOADING", "TRANSCRIBING", "EXTRACTING")
}
