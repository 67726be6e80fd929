package com.ixreria.isave.data

import com.google.gson.annotations.SerializedName

// API Response models
data class ReelResponse(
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
    val notes: List<NoteResponse>?
)
