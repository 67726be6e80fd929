package com.ixreria.isave

import android.app.Application
import android.content.Context

/**
 * Keeps the session's JWT in the app's SharedPreferences; the API sends it as a Bearer token.
 */
class AuthService(app: Application) {
    private val prefs = app.getSharedPreferences("auth", Context.MODE_PRIVATE)

    val jwt: String?
        get() = prefs.getString("jwt", null)

    fun clear() {
        prefs.edit().remove("jwt").apply()
    }
}
