/*
 * Lists three customer states: none, new and existing.
 */
package com.torvirio.app.viewmodels

enum class CustomerStatus {
    NONE, NEW, EXISTING
}
