package com.torvirio.app

import com.torvirio.app.data.preferences.AppPreferences
import stubs.StubServer

/** One server stand-in for the whole test run, on a free loopback port, with RetrofitClient pointed at it. */
object TestServer {
    private val server: StubServer by lazy {
        StubServer().start().also { System.setProperty("truffle.api.url", "http://127.0.0.1:${it.port}/api/") }
    }

    /** Starts the stand-in once and opens the preferences; call it before the first request. */
    fun start(): StubServer {
        AppPreferences.initialize()
        return server
    }
}
