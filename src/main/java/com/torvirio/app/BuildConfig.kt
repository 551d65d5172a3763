package com.torvirio.app

import java.util.Properties

object BuildConfig {
    // Version info is bundled as a classpath resource; missing or unreadable values fall back to defaults
    private val properties = Properties().apply {
        try {
            val inputStream = this@BuildConfig::class.java.getResourceAsStream("/version.properties")
            if (inputStream != null) {
                inputStream.use { load(it) }
            }
        } catch (e: Exception) {
            // Load errors are only printed, so the defaults still apply.
            e.printStackTrace()
        }
    }
    
    val VERSION_NAME: String = properties.getProperty("version", "1.0.0")
    /**
     * A non-numeric version_code yields 1 rather than failing object initialization.
     */
    val VERSION_CODE: Int = properties.getProperty("version_code", "1").toIntOrNull() ?: 1
}
