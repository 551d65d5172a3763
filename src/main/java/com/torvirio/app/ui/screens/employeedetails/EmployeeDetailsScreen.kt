/*
 * Renders one employee's detail page in two columns: an editable profile with a photo on one side,
 * and an attendance picker above the employee's work times on the other, plus a dialog for adding
 * a break. All form and status state lives in remembered MutableState holders created in
 * EmployeeDetailsScreen and passed to the top-level helpers, which write their results back into
 * them. snackMsg and snackIsError form one shared message strip, and the three save calls report
 * to it through showResult. Requests run on Dispatchers.IO inside runCatching, so a thrown error
 * becomes a null reply and the caller's fallback text. After a break is added, the employee list
 * is fetched again to refresh the work times.
 */
package com.torvirio.app.ui.screens.employeedetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.data.model.misc.EmployeeItem
import com.torvirio.app.data.model.misc.WorkTImeItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.dialogs.AddBreakDialogContent
import com.torvirio.app.ui.screens.customer.posRequestBody
import com.torvirio.app.ui.screens.employee.fetchEmployeeList
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.SessionManager
import io.kamel.image.KamelImage
import io.kamel.image.asyncPainterResource
import java.awt.FileDialog
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** One employee: profile (with photo), attendance, breaks and work times. */
@Composable
fun EmployeeDetailsScreen(
    employee: EmployeeItem,
    onNavigateBack: () -> Unit,
    onNavigateToPinScreen: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val prefs = AppPreferences
    // Empty means no message: the strip below appears only while this is non-empty, and
    // snackIsError picks red or green for it.
    val snackMsg = remember { mutableStateOf("") }
    val snackIsError = remember { mutableStateOf(false) }
    // Keyed on the message text, so the effect restarts, cancelling the earlier run, each time a
    // different message is set; setting the same text twice in a row does not restart it.
    LaunchedEffect(snackMsg.value) { ClearSnackMessage(snackMsg)() }

    // Null until the user picks an option; submitAttendance refuses to send while it is null.
    val selectedAttendance = remember { mutableStateOf<AttendanceOption?>(null) }
    val isSubmitting = remember { mutableStateOf(false) }

    // Seeded once from employee, with nulls turned into empty strings; remember has no key, so
    // edits survive recomposition, but a different employee passed in later would not reset these
    // fields.
    val name = remember { mutableStateOf(employee.userName ?: "") }
    val phone = remember { mutableStateOf(employee.mobile ?: "") }
    val email = remember { mutableStateOf(employee.email ?: "") }
    val countryCode = remember { mutableStateOf(employee.countryCode ?: "") }
    val isSaving = remember { mutableStateOf(false) }
    // The two photo buttons keep removeImage and selectedImage mutually exclusive: choosing a file
    // clears the removal, and removing clears the file.
    val removeImage = remember { mutableStateOf(false) }
    val selectedImage = remember { mutableStateOf<File?>(null) }

    // Starts from the work times the employee arrived with, and is replaced only after a break is
    // added and the list reload finds this employee.
    val workTimes = remember { mutableStateOf(employee.workTime ?: emptyList()) }
    val showBreakDialog = remember { mutableStateOf(false) }
    val breakStart = remember { mutableStateOf("") }
    val breakEnd = remember { mutableStateOf("") }

    Column(Modifier.fillMaxSize().background(Color(0xFFF0F0F0)).padding(5.dp)) {
        Column(Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).background(Color.White).padding(10.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.ArrowBack, "Back", Modifier.size(20.dp).clickable { onNavigateBack() }, tint = Color.Black)
                Text(
                    "Employee Details – ${employee.userName ?: ""}", Modifier.weight(1f).padding(start = 10.dp),
                    color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFamily
                )
                // Clears the previous start and end before opening, so the dialog never shows
                // values from an earlier break.
                Button(
                    onClick = { breakStart.value = ""; breakEnd.value = ""; showBreakDialog.value = true },
                    colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
                ) { Text("Add Break", fontSize = 12.sp, fontFamily = robotoFamily) }
            }
            if (snackMsg.value.isNotEmpty()) {
                Text(
                    snackMsg.value,
                    Modifier.fillMaxWidth().padding(top = 6.dp)
                        .background(if (snackIsError.value) Color(0xFFFFEBEE) else Color(0xFFE8F5E9)).padding(10.dp),
                    color = if (snackIsError.value) Color(0xFFC62828) else Color(0xFF2E7D32), fontSize = 13.sp, fontFamily = robotoFamily
                )
            }
            Spacer(Modifier.height(10.dp))
            Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Profile
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    SectionTitle("Profile")
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        val url = employee.profilePic
                        Box(Modifier.size(72.dp).clip(CircleShape)) {
                            // The placeholder shows whenever a removal is pending, a new file is
                            // chosen (the picked file is not previewed), or there is no stored
                            // URL; only an untouched profile with a URL loads the remote picture.
                            if (removeImage.value || selectedImage.value != null || url.isNullOrEmpty()) {
                                Image(painterResource("drawable/user.png"), null, Modifier.size(72.dp), contentScale = ContentScale.Fit)
                            } else {
                                KamelImage(resource = asyncPainterResource(data = url), contentDescription = null, modifier = Modifier.size(72.dp), contentScale = ContentScale.Crop)
                            }
                        }
                        Spacer(Modifier.width(12.dp))
                        // pickImage returns null on cancel, so cancelling leaves both photo states
                        // as they were.
                        OutlinedButton(onClick = { pickImage()?.let { selectedImage.value = it; removeImage.value = false } }, content = lambda1)
                        Spacer(Modifier.width(8.dp))
                        OutlinedButton(onClick = { removeImage.value = true; selectedImage.value = null }, content = lambda2)
                    }
                    selectedImage.value?.let { Text("New photo: ${it.name}", color = textSecondary, fontSize = 12.sp, fontFamily = robotoFamily) }
                    if (removeImage.value) Text("The photo will be removed", color = textSecondary, fontSize = 12.sp, fontFamily = robotoFamily)
                    ProfileField("Name", name)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The country code gets a fixed 90 dp, and the mobile field takes the rest
                        // of the row.
                        ProfileField("Code", countryCode, Modifier.width(90.dp))
                        ProfileField("Mobile", phone, Modifier.weight(1f))
                    }
                    ProfileField("Email", email)
                    Text("Login: ${employee.loginId ?: ""}", color = textSecondary, fontSize = 12.sp, fontFamily = robotoFamily)
                    // Disabled while isSaving is true; editProfile sets it before launching and
                    // clears it when the reply or failure arrives, so a second save cannot start
                    // mid-request.
                    Button(
                        onClick = EditProfileAction(scope, name, snackMsg, snackIsError, phone, email, isSaving, prefs, employee.loginId ?: "", countryCode, removeImage, selectedImage),
                        enabled = !isSaving.value,
                        colors = ButtonDefaults.buttonColors(containerColor = orangeColor),
                        content = { SaveButtonContent(isSaving)(this) }
                    )
                }
                // Attendance and work times
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    SectionTitle("Attendance")
                    // One selectable row per enum constant; clicking either the row or the radio
                    // button sets the same state.
                    AttendanceOption.values().forEach { option ->
                        Row(
                            Modifier.fillMaxWidth().selectable(selectedAttendance.value == option) { selectedAttendance.value = option },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(selectedAttendance.value == option, { selectedAttendance.value = option }, colors = RadioButtonDefaults.colors(selectedColor = orangeColor))
                            Text(option.label(), color = textPrimary, fontSize = 14.sp, fontFamily = robotoFamily)
                        }
                    }
                    // Disabled while isSubmitting is set, so a tap during a request cannot send a
                    // second attendance record.
                    Button(
                        onClick = SubmitAttendanceAction(scope, selectedAttendance, snackMsg, snackIsError, onNavigateToPinScreen, isSubmitting, prefs, employee),
                        enabled = !isSubmitting.value,
                        colors = ButtonDefaults.buttonColors(containerColor = orangeColor),
                        content = { SubmitButtonContent(isSubmitting)(this) }
                    )
                    Divider(color = dividerColor)
                    SectionTitle("Work Times")
                    if (workTimes.value.isEmpty()) Text("No work times yet", color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
                    // weight(1f) gives the list the column's remaining height, so it scrolls
                    // inside the card instead of pushing the layout.
                    LazyColumn(Modifier.fillMaxWidth().weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp), content = WorkTimeItemsRow(workTimes.value))
                }
            }
        }
    }

    if (showBreakDialog.value) {
        Dialog(onDismissRequest = { showBreakDialog.value = false }) {
            Card(shape = RoundedCornerShape(12.dp)) {
                AddBreakDialogContent(
                    employee.userName ?: "", breakStart, breakEnd,
                    onDismiss = { showBreakDialog.value = false },
                    onConfirm = { start, end ->
                        scope.launch {
                            // addBreak reports through the shared message strip; on false the
                            // dialog stays open with the typed times, so the user can correct
                            // them.
                            if (addBreak(employee, start, end, snackMsg, snackIsError)) {
                                showBreakDialog.value = false
                                // The work times come with the employee list; reload it to show the break.
                                val fresh = withContext(Dispatchers.IO) { runCatching { fetchEmployeeList() }.getOrNull() }
                                // A failed reload, a missing data list or no entry with a matching
                                // userId leaves the old work times in place.
                                fresh?.data?.firstOrNull { it.userId == employee.userId }?.workTime?.let { workTimes.value = it }
                            }
                        }
                    }
                )
                // The dialog covers the screen's message strip, so a refusal shows here too.
                if (snackIsError.value && snackMsg.value.isNotEmpty()) {
                    Text(snackMsg.value, Modifier.padding(start = 24.dp, end = 24.dp, bottom = 16.dp), color = Color(0xFFC62828), fontSize = 13.sp, fontFamily = robotoFamily)
                }
            }
        }
    }
}

@Composable
private fun SectionTitle(text: String) =
    Text(text, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)

@Composable
private fun ProfileField(label: String, state: MutableState<String>, modifier: Modifier = Modifier.fillMaxWidth()) =
    OutlinedTextField(state.value, { state.value = it }, modifier, label = { Text(label) }, singleLine = true, shape = RoundedCornerShape(8.dp))

/**
 * Turns a constant name into a label; for example, a constant named CLOCK_IN becomes "clock in"
 * and then "Clock in".
 */
private fun AttendanceOption.label() = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

/** One work time: clock in and out, then its breaks. */
@Composable
internal fun WorkTimeItem(item: WorkTImeItem) {
    // A missing clock-in shows a hyphen and a missing clock-out an em dash; a null breakTime lists
    // no breaks.
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp)).background(Color(0xFFF7F7F7)).padding(8.dp)) {
        Text("Clock in: ${item.clockIn ?: "-"}   Clock out: ${item.clockOut ?: "—"}", color = textPrimary, fontSize = 13.sp, fontFamily = robotoFamily)
        item.breakTime.orEmpty().forEach {
            Text("Break: ${it.breakIn ?: "-"} – ${it.breakOut ?: "—"}", color = textSecondary, fontSize = 12.sp, fontFamily = robotoFamily)
        }
    }
}

/** A desktop file chooser for the profile photo; null when cancelled. */
private fun pickImage(): File? {
    // A null owner frame makes the dialog free-standing, and LOAD mode asks for an existing file.
    val dialog = FileDialog(null as java.awt.Frame?, "Choose a photo", FileDialog.LOAD)
    // Accepts names whose text after the last dot is png, jpg or jpeg, ignoring case; a name
    // without a dot is compared whole.
    dialog.setFilenameFilter { _, n -> n.lowercase().substringAfterLast('.') in setOf("png", "jpg", "jpeg") }
    try {
        // Showing a FileDialog blocks until the user picks or cancels, so file and directory are
        // read only after a choice; file is null on cancel.
        dialog.isVisible = true
        return dialog.file?.let { File(dialog.directory, it) }
    } finally {
        // dispose sits in finally, so the native dialog is released even if building the File
        // throws.
        dialog.dispose()
    }
}

/** Shows [res]'s outcome; code 999 ends the session. True when it succeeded. */
private fun showResult(res: BasicResponse?, failure: String, snackMsg: MutableState<String>, snackIsError: MutableState<Boolean>): Boolean {
    // Code 999 logs out but still falls through, so its message is shown as well.
    if (res?.code == 999) SessionManager.triggerLogout()
    // A null reply (the request threw) or a reply without a message falls back to the caller's
    // failure text.
    snackMsg.value = res?.message ?: failure
    // Anything but code 200, including a null reply, counts as an error; for example, code 400
    // with message "Invalid" shows "Invalid" in red and returns false.
    snackIsError.value = res?.code != 200
    return res?.code == 200
}

/**
 * Records the chosen attendance for [employee] (pos_employee_attandnce, the type as PIN clock-in's
 * api_type); on success the PIN screen follows.
 */
internal fun submitAttendance(
    scope: CoroutineScope,
    selectedAttendance: MutableState<AttendanceOption?>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    onNavigateToPinScreen: () -> Unit,
    isSubmitting: MutableState<Boolean>,
    prefs: AppPreferences,
    employee: EmployeeItem
) {
    // Validation runs before isSubmitting is set, so a missing choice never disables the button.
    val option = selectedAttendance.value
    if (option == null) {
        snackMsg.value = "Select an attendance option"
        snackIsError.value = true
        return
    }
    isSubmitting.value = true
    scope.launch {
        val body = posRequestBody {
            put("employee_id", employee.userId)
            // The type is the lowercased constant name with underscores removed; for example,
            // CLOCK_IN is sent as clockin.
            put("attendance_type", option.name.lowercase().replace("_", ""))
            // The timestamp is the device's local time as year-month-day and 24-hour
            // hours:minutes:seconds.
            put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        }
        // Any exception from the request becomes null here, and showResult turns that into the
        // fallback message.
        val res = withContext(Dispatchers.IO) { runCatching { AttendanceRequest(body)() }.getOrNull() }
        // Cleared before the result is shown, so the button re-enables on both success and
        // failure.
        isSubmitting.value = false
        // Navigation to the PIN screen happens only on code 200.
        if (showResult(res, "Attendance could not be recorded", snackMsg, snackIsError)) onNavigateToPinScreen()
    }
}

/** Saves the profile (pos_employee_edit); a chosen photo travels base64-encoded. */
internal fun editProfile(
    scope: CoroutineScope,
    name: MutableState<String>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    phone: MutableState<String>,
    email: MutableState<String>,
    isSaving: MutableState<Boolean>,
    prefs: AppPreferences,
    loginId: String,
    countryCode: MutableState<String>,
    removeImage: MutableState<Boolean>,
    selectedImage: MutableState<File?>
) {
    // Set before launch, so the button disables at once rather than after the coroutine starts.
    isSaving.value = true
    scope.launch {
        val res = withContext(Dispatchers.IO) {
            runCatching {
                // Read when the IO block runs, so the request uses whatever photo choice exists at
                // that moment.
                val image = selectedImage.value
                RetrofitClient.apiService.posEmployeeEdit(posRequestBody {
                    put("login_id", loginId)
                    put("name", name.value.trim())
                    put("mobile", phone.value.trim())
                    put("email", email.value.trim())
                    put("country_code", countryCode.value.trim())
                    put("remove_image", if (removeImage.value) "Y" else "N")
                    // The whole file is read into memory and sent as one base64 string; with no
                    // file, image and image_type are both empty strings, and photo.JPG would send
                    // image_type JPG, since extension keeps the case.
                    put("image", image?.let { Base64.getEncoder().encodeToString(it.readBytes()) } ?: "")
                    put("image_type", image?.extension ?: "")
                })
            }.getOrNull()
        }
        isSaving.value = false
        showResult(res, "Profile could not be saved", snackMsg, snackIsError)
    }
}

/** Adds a break from [start] to [end] (HH:mm) for [employee] (pos_employee_add_break). */
internal suspend fun addBreak(
    employee: EmployeeItem,
    start: String,
    end: String,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>
): Boolean {
    // Suspends the caller while the request runs on IO; a thrown error yields null and the failure
    // text.
    val res = withContext(Dispatchers.IO) {
        runCatching {
            RetrofitClient.apiService.addEmployeeBreak(posRequestBody {
                put("employee_id", employee.userId)
                put("break_start", start)
                put("break_end", end)
            })
        }.getOrNull()
    }
    // The Boolean lets the dialog close only on code 200.
    return showResult(res, "Break could not be added", snackMsg, snackIsError)
}
