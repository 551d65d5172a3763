/*
 * Holds the current user's access data, an ERP-user flag and the latest POS settings as StateFlows
 * that observers collect. update and updateSettings replace their values independently of each
 * other. reset returns all three to their starting values.
 */
package com.torvirio.app.utils

import com.torvirio.app.data.model.misc.SettingData
import com.torvirio.app.data.model.misc.UserAccessData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * In-memory store for per-session POS and user settings.
 */
object PosSettingManager {

    private val _userAccess = MutableStateFlow<UserAccessData?>(null)
    val userAccess: StateFlow<UserAccessData?> = _userAccess

    private val _erpUserEnabled = MutableStateFlow(false)
    val erpUserEnabled: StateFlow<Boolean> = _erpUserEnabled

    /** The POS settings of the last pos_setting_list (or pos_auto_accept) reply. */
    private val _settings = MutableStateFlow<SettingData?>(null)
    val settings: StateFlow<SettingData?> = _settings

    fun updateSettings(data: SettingData?) {
        _settings.value = data
    }

    fun update(access: UserAccessData?, erpUser: Boolean) {
        _userAccess.value = access
        _erpUserEnabled.value = erpUser
    }

    /**
     * Afterwards collectors see null access, a false ERP flag and null settings until the next
     * update.
     */
    fun reset() {
        _userAccess.value = null
        _erpUserEnabled.value = false
        _settings.value = null
    }
}
