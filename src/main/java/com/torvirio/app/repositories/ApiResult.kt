package com.torvirio.app.repositories

// ── Generic sealed result to standardize API interactions ──────────────────
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    /**
     * Typed as Nothing so one Error fits any ApiResult<T>; Loading likewise.
     */
    data class Error(val code: Int, val message: String) : ApiResult<Nothing>()
    object Loading : ApiResult<Nothing>()
}
