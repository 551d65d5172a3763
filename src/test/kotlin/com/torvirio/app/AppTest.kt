/*
 * Checks that startScreen picks Login, Pin or PosManagement from the stored isLogin and isPinLogin
 * flags.
 */
package com.torvirio.app

import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.navigation.Screen
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

class AppTest {
    @Test
    fun `the first screen follows the saved session`() {
        AppPreferences.initialize()
        AppPreferences.isLogin = false
        AppPreferences.isPinLogin = false
        assertEquals(Screen.Login, startScreen())
        // A login without a PIN login still stops at the Pin screen.
        AppPreferences.isLogin = true
        assertEquals(Screen.Pin, startScreen())
        AppPreferences.isPinLogin = true
        assertEquals(Screen.PosManagement, startScreen())
    }
}
