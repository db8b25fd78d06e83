package com.pelratro.strong.learning.start

import backend.BackendServer
import com.pelratro.strong.learning.network.ServiceCreator
import me.jessyan.retrofiturlmanager.RetrofitUrlManager

/**
 * Starts the backend stand-in (stubs/backend) on 127.0.0.1 once per JVM and points the app at it
 * through its own settings: RetrofitUrlManager's global domain for requests, and ServiceCreator's
 * ImageURL / BASE_H5 for images and H5 pages. The port comes from -Dbackend.port (0 = any free one).
 */
object LocalBackend {
    /** The running stand-in; tests read its state (e.g. the verification codes it sent). */
    var server: BackendServer? = null
        private set
    lateinit var baseUrl: String
        private set

    @Synchronized
    fun up(): String {
        if (server == null) {
            val s = BackendServer(Integer.getInteger("backend.port", 0))
            baseUrl = "http://127.0.0.1:${s.start()}/"
            server = s
        }
        RetrofitUrlManager.getInstance().globalDomain = baseUrl
        ServiceCreator.ImageURL = baseUrl + "path/"
        ServiceCreator.BASE_H5 = baseUrl + "h5/#/"
        return baseUrl
    }
}
