package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of pos_setting_list (and pos_auto_accept): the currency and the POS settings.
 */
data class SettingListResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("data") val data: SettingData? = null
)
