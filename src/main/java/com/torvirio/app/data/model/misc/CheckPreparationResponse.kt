package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of POS_check_preparation; isActive is the text "Y" when a preparation time is set.
 */
data class CheckPreparationResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: PreparationCheckData? = null
)

data class PreparationCheckData(
    @SerializedName("is_active") val isActive: String? = null,
    @SerializedName("preparation_time") val preparationTime: String? = null,
    @SerializedName("id") val id: String? = null
)
