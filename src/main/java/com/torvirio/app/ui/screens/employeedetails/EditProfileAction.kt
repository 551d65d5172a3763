/*
 * Wraps the profile edit form's state in a no-argument callable, so it can be passed anywhere a ()
 * -> Unit click handler is expected. Each call forwards all twelve captured values unchanged to
 * editProfile, which does the real work.
 */
package com.torvirio.app.ui.screens.employeedetails

import androidx.compose.runtime.MutableState

import com.torvirio.app.data.preferences.AppPreferences

import java.io.File

import kotlinx.coroutines.CoroutineScope

class EditProfileAction(
    private val scope: CoroutineScope,
    private val name: MutableState<String>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val phone: MutableState<String>,
    private val email: MutableState<String>,
    private val isSaving: MutableState<Boolean>,
    private val prefs: AppPreferences,
    private val loginId: String,
    private val countryCode: MutableState<String>,
    private val removeImage: MutableState<Boolean>,
    private val selectedImage: MutableState<File?>
) : () -> Unit {
    override fun invoke() {
        // Arguments are positional, so their order must match editProfile's parameter list. The
        // MutableState objects are shared references, so any writes editProfile makes show up in
        // the screen's state.
        editProfile(
            scope, name, snackMsg, snackIsError, phone, email, isSaving,
            prefs, loginId, countryCode, removeImage, selectedImage
        )
    }
}
