/*
 * Checks ReportViewModel's summary and detail loading against seeded orders. A single-branch
 * manager gets no filters and today's figures, then yesterday's figures after a filter change. An
 * area manager sees two branches, narrows the view to one and opens a per-platform breakdown. Each
 * change takes two steps, a setter and then onApply, and the results are awaited through uiState.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.report.ReportDetailType
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

class ReportViewModelTest {
    @Test
    fun `the report sums today's orders of the user's branch, yesterday's apart`() {
        emailLogin("manager@trattoriaverde.in", "manager123")
        val vm = ReportViewModel()
        assertFalse(vm.showFilters)
        assertTrue(waitFor { vm.uiState.value.summaryData != null && !vm.uiState.value.isSummaryLoading })
        val today = vm.uiState.value.summaryData!!.grandSummary
        // Seeded today in branch 201: 5102 and 5103 sold, 5104 active, 5105 void; 5106 is branch 202's;
        // Zomato's 5108 (336.00) counts until the active orders' tests decline it.
        assertTrue(today.totalOrders.toInt() >= 2)
        assertTrue(today.newVoid.toInt() >= 1)
        // Either sum passes because the order of the tests decides whether that order is still
        // counted. The actual value is passed as the assertion's failure message.
        assertTrue(today.swiggyZomatoSale in setOf("0.00", "336.00"), today.swiggyZomatoSale)

        vm.onFilterChanged("Yesterday")
        vm.onApply()
        // The wait checks for totalOrders becoming 1, not just for any summary, so it cannot pass
        // on today's summary that was already loaded.
        assertTrue(waitFor { vm.uiState.value.summaryData?.grandSummary?.totalOrders == "1" })
        assertEquals("920.00", vm.uiState.value.summaryData!!.grandSummary.grossSale)
        assertEquals("Margherita Pizza", vm.uiState.value.summaryData!!.topSellingItems.first().menuName)
    }

    @Test
    fun `an area manager picks a branch and drills into a figure`() {
        emailLogin("area@trattoriaverde.in", "area123")
        val vm = ReportViewModel()
        assertTrue(vm.showFilters)
        assertTrue(waitFor { vm.uiState.value.branchList.size == 2 })
        vm.onBranchToggled("202")
        vm.onApply()
        // Waiting on the exact branch id list skips the summary that was loaded before the toggle,
        // which still held both branches.
        assertTrue(waitFor { vm.uiState.value.summaryData?.branches?.map { it.branchId } == listOf("202") })
        assertEquals("1102.50", vm.uiState.value.summaryData!!.grandSummary.swiggyZomatoSale)

        vm.onStatCardClicked(ReportDetailType.SWIGGY_ZOMATO)
        // A stat card click starts a separate detail load, tracked by detailData and
        // isDetailLoading apart from the summary's flags.
        assertTrue(waitFor { vm.uiState.value.detailData != null && !vm.uiState.value.isDetailLoading })
        val platform = vm.uiState.value.detailData!!.branches.single().platforms.single()
        assertEquals("Swiggy", platform.platform)
        assertEquals("1102.50", platform.finalNetSale)
    }
}
