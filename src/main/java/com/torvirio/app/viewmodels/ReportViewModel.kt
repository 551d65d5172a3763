package com.torvirio.app.viewmodels

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Today's date as dd-MM-yyyy in the default locale
internal fun todayStr(): String =
    SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())
