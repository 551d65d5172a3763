/*
 * Covers the employee screens after a manager login: the list, the attendance submission, adding a
 * break and editing a profile. employee(id) refetches the whole list on each call and picks one
 * user, so later calls see what earlier steps saved. SubmitAttendanceAction and EditProfileAction
 * are built from a coroutine scope and state holders, then invoked. Wrapping them in runBlocking
 * and coroutineScope means anything launched in that scope finishes before the assertions.
 */
package com.torvirio.app.ui.screens.employeedetails

import androidx.compose.runtime.mutableStateOf
import com.torvirio.app.data.model.misc.EmployeeItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.data.sync.managerSession
import com.torvirio.app.ui.screens.employee.fetchEmployeeList
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test

class EmployeeJobsTest {
    /**
     * JUnit 5 creates a new test instance per test by default, so each test starts with an empty
     * snack and no error.
     */
    private val snack = mutableStateOf("")
    private val isError = mutableStateOf(false)

    /**
     * The first !! fails if the fetch returned nothing, the second if the reply has no data.
     */
    private fun employee(id: String): EmployeeItem = runBlocking { fetchEmployeeList() }!!.data!!.first { it.userId == id }

    @Test
    fun `employees list with their position`() {
        managerSession()
        assertEquals("Cashier", employee("1002").position)
        assertEquals("Priya Sharma", employee("1001").userName)
    }

    @Test
    fun `attendance goes on to the PIN screen, a second clock in is refused, and a break shows in the work times`() {
        managerSession()
        val rahul = employee("1002")
        var pinScreens = 0
        // The option stays CLOCK_IN, so both submits below try to clock in.
        val option = mutableStateOf<AttendanceOption?>(AttendanceOption.CLOCK_IN)
        fun submit() = runBlocking {
            coroutineScope { SubmitAttendanceAction(this, option, snack, isError, { pinScreens++ }, mutableStateOf(false), AppPreferences, rahul)() }
        }
        submit()
        // A successful clock in moves on to the PIN screen by calling the callback once.
        assertEquals(1, pinScreens)
        submit()
        // The second clock in is refused because the employee is already clocked in; the PIN
        // callback is not called again.
        assertEquals("Clock in refused: Rahul Verma is clocked in" to true, snack.value to isError.value)
        assertEquals(1, pinScreens)

        // A break ending at 10:00 but starting at 10:30 is refused and returns false.
        assertFalse(runBlocking { addBreak(rahul, "10:30", "10:00", snack, isError) })
        assertEquals("The break must end after it starts", snack.value)
        assertTrue(runBlocking { addBreak(rahul, "10:00", "10:30", snack, isError) })
        // The saved break shows in the last work-time entry, with seconds added to the times.
        val breakTime = employee("1002").workTime!!.last().breakTime!!.single()
        assertTrue(breakTime.breakIn!!.endsWith("10:00:00") && breakTime.breakOut!!.endsWith("10:30:00"))
    }

    @Test
    fun `a profile edit is saved, a blank name refused`() {
        managerSession()
        val rahul = employee("1002")
        val name = mutableStateOf("Rahul Verma")
        val phone = mutableStateOf("9123456781")
        fun save() = runBlocking {
            coroutineScope {
                // The email and login id come from the fetched employee, so only the name and
                // phone vary between the two saves.
                EditProfileAction(this, name, snack, isError, phone, mutableStateOf(rahul.email!!), mutableStateOf(false), AppPreferences,
                    rahul.loginId!!, mutableStateOf("+91"), mutableStateOf(false), mutableStateOf<File?>(null))()
            }
        }
        save()
        assertEquals("Profile of Rahul Verma saved" to false, snack.value to isError.value)
        assertEquals("9123456781", employee("1002").mobile)
        // A single space counts as a blank name.
        name.value = " "
        save()
        assertEquals("Name is required" to true, snack.value to isError.value)
    }
}
