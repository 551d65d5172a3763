package com.torvirio.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** [date] in the SimpleDateFormat [pattern], e.g. "dd-MM-yyyy" or "HH:mm". */
    fun getDateString(date: Date, pattern: String): String? = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
