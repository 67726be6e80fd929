/*
 * JSON shape of a note tied to a reel. SerializedName maps the snake_case keys to the fields, and
 * only title may be null.
 */
package com.ixreria.isave.data

import com.google.gson.annotations.SerializedName

data class NoteResponse(
    val id: String,
    @SerializedName("reel_id") val reelId: String,
    val title: String?,
    val summary: String,
    @SerializedName("action_items") val actionItems: List<String>,
    val categories: List<String>,
    @SerializedName("created_at") val createdAt: String,
)
