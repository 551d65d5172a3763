/*
 * Pairs a country's name with its dialling code as strings.
 */
package com.torvirio.app.data.model

data class CountryCode(
    val name: String,
    val dialCode: String
)
