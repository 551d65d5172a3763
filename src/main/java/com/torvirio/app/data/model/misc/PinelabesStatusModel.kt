package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of GetCloudBasedTxnStatus; same PascalCase keys as PinelabesCancelModel.
 */
data class PinelabesStatusModel(
    @SerializedName("ResponseCode")
    val ResponseCode: String? = null,
    @SerializedName("ResponseMessage")
    val ResponseMessage: String? = null
)
