/*
 * Declares the backend's HTTP endpoints as suspend functions and builds the Retrofit client that
 * calls them. Callers get an instance from create and pass a function that returns the current
 * bearer token. Each request goes through the auth interceptor, then the body-logging interceptor,
 * before it reaches the network. Gson parses JSON bodies into the response types. deleteReel and
 * registerToken return the raw Response, so callers check the status themselves.
 */
package com.ixreria.isave.data

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface for the backend.
 */
interface ApiService {

    @GET("health")
    suspend fun healthCheck(): HealthResponse

    @GET("api/reels")
    suspend fun listReels(@Query("status") status: String? = null): List<ReelListItem>

    @GET("api/reels/{id}")
    suspend fun getReel(@Path("id") id: String): ReelResponse

    @POST("api/reels")
    suspend fun submitReel(@Body request: SubmitRequest): SubmitResponse

    @DELETE("api/reels/{id}")
    suspend fun deleteReel(@Path("id") id: String): Response<Unit>

    // --- Notifications ---
    @POST("api/notifications/token")
    suspend fun registerToken(@Body body: DeviceTokenRequest): Response<Unit>

    @GET("api/notifications/prefs")
    suspend fun getNotificationPrefs(): NotificationPrefs

    @PUT("api/notifications/prefs")
    suspend fun updateNotificationPrefs(@Body prefs: NotificationPrefs): NotificationPrefs

    companion object {
        const val BASE_URL = "https://backend.example"

        /**
         * Create an ApiService instance with bearer token auth + logging.
         */
        fun create(jwtProvider: () -> String?): ApiService {
            val logging = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
                // BODY level logs headers too, so without this the bearer token would be written
                // to the log.
                redactHeader("Authorization")
            }

            // Auth is added before logging, so the logged request already carries the
            // Authorization header that the logger redacts.
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    // Fetch the token anew for every request
                    val token = jwtProvider()
                    val request = chain.request().newBuilder().apply {
                        // With a null token the request still goes out, just without an
                        // Authorization header.
                        token?.let { header("Authorization", "Bearer $it") }
                    }.build()
                    chain.proceed(request)
                }
                .addInterceptor(logging)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

            // The isave.api system property overrides BASE_URL. A slash is appended because
            // Retrofit requires the base URL to end in one for the relative paths to resolve under
            // it.
            return Retrofit.Builder()
                .baseUrl(System.getProperty("isave.api", BASE_URL) + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }
}
