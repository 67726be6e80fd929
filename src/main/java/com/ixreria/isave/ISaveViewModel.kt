/*
 * Holds the screen state for the app as Compose state and fills it from the backend through
 * ApiService. Each public method starts a coroutine in viewModelScope and writes its result into
 * these fields. Most failures are caught silently, so the old values stay. Two loops keep data
 * current: one refreshes the feed every 3 s while any reel is still processing, and one re-fetches
 * the open reel every 2 s. loadReel starts the second loop. lastSubmittedId links a submission to
 * its detail view, and clearSubmission resets both through clearDetail.
 */
package com.ixreria.isave

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixreria.isave.data.ApiService
import com.ixreria.isave.data.DeviceTokenRequest
import com.ixreria.isave.data.NotificationPrefs
import com.ixreria.isave.data.ReelListItem
import com.ixreria.isave.data.ReelResponse
import com.ixreria.isave.data.SubmitRequest
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ISaveViewModel(app: Application) : AndroidViewModel(app) {

    val authService = AuthService(app)

    /**
     * Passes a lambda that reads authService.jwt each time it is invoked, rather than the token as
     * it stood when the view model was built.
     */
    private val api = ApiService.create { authService.jwt }

    /**
     * Null until the first checkHealth finishes, then true or false.
     */
    var backendOnline: Boolean? by mutableStateOf(null)
        private set

    var reels: List<ReelListItem> by mutableStateOf(emptyList())
        private set

    /**
     * Starts true so the feed shows as loading until the first loadReels ends, whether it succeeds
     * or fails.
     */
    var isLoadingReels: Boolean by mutableStateOf(true)
        private set

    var isSubmitting: Boolean by mutableStateOf(false)
        private set

    var submitError: String? by mutableStateOf(null)
        private set

    var lastSubmittedId: String? by mutableStateOf(null)
        private set

    var currentReel: ReelResponse? by mutableStateOf(null)
        private set

    var isLoadingDetail: Boolean by mutableStateOf(false)
        private set

    var notifPrefs: NotificationPrefs? by mutableStateOf(null)
        private set

    private var pollJob: Job? = null
    private var feedPollJob: Job? = null

    fun checkHealth() {
        viewModelScope.launch {
            // Any exception from healthCheck marks the backend offline. Any value it returns is
            // ignored.
            backendOnline = try {
                api.healthCheck()
                true
            } catch (_: Exception) {
                false
            }
        }
    }

    fun registerFcmToken() {
        // If the token task fails or gives no result, nothing is sent. Errors from registerToken
        // are also ignored.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            task.takeIf { it.isSuccessful }?.result?.let { token ->
                viewModelScope.launch {
                    try { api.registerToken(DeviceTokenRequest(token)) } catch (_: Exception) {}
                }
            }
        }
    }

    fun loadNotificationPrefs() {
        viewModelScope.launch {
            try { notifPrefs = api.getNotificationPrefs() } catch (_: Exception) {}
        }
    }

    fun saveNotificationPrefs(prefs: NotificationPrefs, onDone: () -> Unit = {}) {
        viewModelScope.launch {
            try {
                // onDone runs only after the server accepts the change. On failure, notifPrefs
                // keeps its old value and onDone is not called.
                notifPrefs = api.updateNotificationPrefs(prefs)
                onDone()
            } catch (_: Exception) {}
        }
    }

    fun loadReels() {
        viewModelScope.launch {
            try {
                reels = api.listReels()
            } catch (_: Exception) {}
            // Cleared even after a failed fetch, so a failed first load shows an empty list
            // instead of loading forever.
            isLoadingReels = false
        }
    }

    // Refreshes the feed every few seconds while any reel is still being processed.
    fun startFeedPolling() {
        // Cancelling before relaunching keeps at most one feed loop running.
        feedPollJob?.cancel()
        feedPollJob = viewModelScope.launch {
            while (true) {
                delay(3000)
                // When no reel is processing, the loop keeps waking but sends no request. Only
                // stopFeedPolling or the end of viewModelScope stops it.
                if (reels.any { it.isProcessing }) {
                    try { reels = api.listReels() } catch (_: Exception) {}
                }
            }
        }
    }

    fun stopFeedPolling() {
        feedPollJob?.cancel()
    }

    fun submitReel(url: String) {
        viewModelScope.launch {
            isSubmitting = true
            submitError = null
            try {
                val response = api.submitReel(SubmitRequest(url))
                lastSubmittedId = response.id
                // loadReels launches its own coroutine, so isSubmitting turns false before the
                // refreshed list arrives.
                loadReels()
            } catch (e: Exception) {
                // An exception with a null message becomes "Submission failed".
                submitError = e.message ?: "Submission failed"
            } finally {
                isSubmitting = false
            }
        }
    }

    fun deleteReel(id: String, onDeleted: () -> Unit = {}) {
        viewModelScope.launch {
            try {
                // The local list changes only after the server delete succeeds; when the server
                // refuses it or can't be reached, it stays as it was.
                if (!api.deleteReel(id).isSuccessful) return@launch
                // Removes every entry with this id.
                reels = reels.filter { it.id != id }
                onDeleted()
            } catch (_: Exception) {}
        }
    }

    fun loadReel(id: String) {
        viewModelScope.launch {
            isLoadingDetail = true
            try {
                currentReel = api.getReel(id)
                isLoadingDetail = false
                // The submitted reel, already DONE on this first load, finished while Convert was
                // not showing it, so Convert forgets it instead of replaying its end.
                if (id == lastSubmittedId && currentReel?.status == "DONE") lastSubmittedId = null
                // Only these four statuses start a detail poll. DONE, FAILED or any other status
                // starts nothing.
                if (currentReel?.status in listOf("PENDING", "DOWNLOADING", "TRANSCRIBING", "EXTRACTING")) {
                    startDetailPolling(id)
                }
            } catch (_: Exception) {
                // On failure, currentReel keeps whatever it held before.
                isLoadingDetail = false
            }
        }
    }

    // Re-fetches the reel until it reaches a final status or a request fails.
    private fun startDetailPolling(id: String) {
        // Only the newest detail loop should write currentReel.
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            while (true) {
                delay(2000)
                try {
                    currentReel = api.getReel(id)
                    // Any other status keeps the loop polling.
                    if (currentReel?.status == "DONE" || currentReel?.status == "FAILED") break
                } catch (_: Exception) {
                    break
                }
            }
        }
    }

    fun stopDetailPolling() {
        pollJob?.cancel()
    }

    fun clearDetail() {
        // Polling stops before the reel is cleared.
        stopDetailPolling()
        currentReel = null
    }

    // Ends the submission that Convert shows, so it opens on its empty form again.
    fun clearSubmission() {
        lastSubmittedId = null
        clearDetail()
    }

    fun clearSession() {
        // Only the auth data is cleared. reels, currentReel and the other fields keep their
        // values.
        authService.clear()
    }
}
