/*
 * Notification schedule that the prefs endpoints both send and return, with snake_case JSON keys.
 * The defaults describe an unconfigured state: both schedules off, no day or times set, and the
 * UTC timezone.
 */
package com.ixreria.isave.data

import com.google.gson.annotations.SerializedName

data class NotificationPrefs(
    @SerializedName("daily_enabled") val dailyEnabled: Boolean = false,
    @SerializedName("daily_time") val dailyTime: String? = null,
    @SerializedName("weekly_enabled") val weeklyEnabled: Boolean = false,
    @SerializedName("weekly_day") val weeklyDay: Int? = null,
    @SerializedName("weekly_time") val weeklyTime: String? = null,
    val timezone: String = "UTC",
    val configured: Boolean = false,
)
