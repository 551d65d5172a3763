package com.torvirio.app.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.rememberDialogState
import com.torvirio.app.data.preferences.AppPreferences
import com.galvivan.kds.utils.EscPosPrinter
import com.torvirio.app.ui.dialogs.PrinterDialogContent
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.PosSettingManager
import com.torvirio.app.viewmodels.PrinterRole
import com.torvirio.app.viewmodels.SettingsViewModel
import kotlinx.coroutines.launch

/**
 * Settings: the branch's hardware and the printers this POS prints to, the customer display screens,
 * auto-accept of online orders, and the POS settings the side menu refreshes when this screen opens.
 */
@Composable
fun SettingsScreen(onNavigateBack: () -> Unit) {
    val vm = remember { SettingsViewModel() }
    val scope = rememberCoroutineScope()
    val hardware by vm.hardware.collectAsState()
    val cdsList by vm.cdsList.collectAsState()
    val message by vm.message.collectAsState()
    val stored by vm.stored.collectAsState()
    val settings by PosSettingManager.settings.collectAsState()
    var choosing by remember { mutableStateOf<PrinterRole?>(null) }
    // The receipt printer of this computer, one of the OS print service's printers.
    var choosingSystemPrinter by remember { mutableStateOf(false) }
    val systemPrinter = remember(stored) { AppPreferences.usbPrintername?.ifBlank { null } }
    // The stored choices, read again after each write.
    val printerIps = remember(stored) { PrinterRole.entries.associateWith { it.ip?.ifBlank { null } } }
    val cdsInUse = remember(stored) { AppPreferences.CDSip.takeIf { AppPreferences.CDSsetting == "Y" } }
    val storedAutoAccept = remember(stored) { AppPreferences.autoAccept }

    LaunchedEffect(Unit) {
        vm.loadHardware()
        vm.loadCds()
    }

    Column(Modifier.fillMaxSize().background(backgroundColor).verticalScroll(rememberScrollState()).padding(24.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = textPrimary) }
            Text("Settings", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.SemiBold, fontFamily = robotoFamily)
        }
        if (message.isNotEmpty()) Text(message, color = orangeColor, fontSize = 13.sp, fontFamily = robotoFamily)
        Spacer(Modifier.height(12.dp))

        Section("Hardware") {
            if (hardware.isEmpty()) Line("No hardware for this branch")
            hardware.forEach {
                Line("${it.hardware_name}  ·  ${it.printer_type}  ·  ${it.ip_address}  ·  ${it.target_printer}" +
                    if (it.is_active == "Y") "" else "  (inactive)")
            }
            Spacer(Modifier.height(8.dp))
            PrinterRole.entries.forEach { role ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("${role.label}: ${printerIps[role] ?: "not set"}",
                        Modifier.weight(1f), color = textPrimary, fontSize = 14.sp, fontFamily = robotoFamily)
                    OutlinedButton(onClick = { choosing = role }) { Text("Choose") }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Receipt printer (this computer): ${systemPrinter ?: "default"}",
                    Modifier.weight(1f), color = textPrimary, fontSize = 14.sp, fontFamily = robotoFamily)
                OutlinedButton(onClick = { choosingSystemPrinter = true }) { Text("Choose") }
            }
        }

        Section("Customer display (CDS)") {
            var cdsId by remember { mutableStateOf<String?>(null) }
            var cdsName by remember { mutableStateOf("") }
            var cdsIp by remember { mutableStateOf("") }
            Line("This POS: " + (cdsInUse?.let { "shows on $it" } ?: "no display"))
            cdsList.forEach { cds ->
                Text("${cds.cds_name}  ·  ${cds.ip_address}" + if (cds.is_active == "Y") "" else "  (inactive)",
                    Modifier.fillMaxWidth().clickable { cdsId = cds.id; cdsName = cds.cds_name ?: ""; cdsIp = cds.ip_address ?: "" }
                        .padding(vertical = 6.dp),
                    color = if (cds.id == cdsId) orangeColor else textPrimary, fontSize = 14.sp, fontFamily = robotoFamily)
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(cdsName, { cdsName = it }, Modifier.weight(1f), label = { Text("Display name") }, singleLine = true)
                OutlinedTextField(cdsIp, { cdsIp = it }, Modifier.weight(1f), label = { Text("IP address") }, singleLine = true)
                Button(
                    onClick = { scope.launch { vm.saveCds(cdsId, cdsName, cdsIp) } },
                    colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
                ) { Text("Save") }
                OutlinedButton(onClick = { cdsId = null; cdsName = ""; cdsIp = "" }) { Text("New") }
            }
        }

        Section("Online orders") {
            val on = (settings?.isAutoAccept ?: settings?.AutoAccept ?: storedAutoAccept) == "Y"
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Auto-accept online orders", Modifier.weight(1f), color = textPrimary, fontSize = 14.sp, fontFamily = robotoFamily)
                Switch(on, { scope.launch { vm.setAutoAccept(it) } },
                    colors = SwitchDefaults.colors(checkedTrackColor = orangeColor))
            }
        }

        Section("POS settings from the server") {
            val s = settings
            if (s == null) Line("Not loaded yet")
            else listOf(
                "Currency" to AppPreferences.currencychangedata,
                "Print kitchen receipt at POS" to s.print_receipt_Kitchen_POS,
                "Kitchen print" to s.kitchenPrint,
                "Auto-accept" to (s.isAutoAccept ?: s.AutoAccept),
                "NFC" to s.isNFC,
                "RFID" to s.isRFID,
                "POS offline" to s.pos_offline,
                "Send receipt soft copy" to s.send_receipt_softcopy,
            ).forEach { (name, value) -> Line("$name: ${value ?: "-"}") }
        }
    }

    if (choosingSystemPrinter) {
        val printers = remember { EscPosPrinter.listSystemPrinters() }
        val selected = remember { mutableStateOf(systemPrinter ?: "") }
        DialogWindow(
            onCloseRequest = { choosingSystemPrinter = false },
            state = rememberDialogState(width = 420.dp, height = (260 + 56 * printers.size).coerceAtMost(620).dp),
            title = "Receipt printer (this computer)",
            resizable = false,
            alwaysOnTop = true
        ) {
            Surface(Modifier.fillMaxSize(), color = Color.White) {
                PrinterDialogContent(printers, remember { mutableStateOf("") }, selected.value, { selected.value = it },
                    { choosingSystemPrinter = false }, { vm.chooseSystemPrinter(selected.value); choosingSystemPrinter = false }
                ).Content()
            }
        }
    }

    choosing?.let { role ->
        val names = hardware.filter { it.is_active == "Y" }.mapNotNull { it.hardware_name }
        val selected = remember(role) { mutableStateOf(hardware.firstOrNull { it.ip_address == role.ip }?.hardware_name ?: "") }
        val ipInput = remember(role) { mutableStateOf(role.ip ?: "") }
        DialogWindow(
            onCloseRequest = { choosing = null },
            state = rememberDialogState(width = 420.dp, height = (260 + 56 * names.size).coerceAtMost(620).dp),
            title = role.label,
            resizable = false,
            alwaysOnTop = true
        ) {
            Surface(Modifier.fillMaxSize(), color = Color.White) {
            PrinterDialogContent(
                printers = names,
                ipInput = ipInput,
                selectedPrinter = selected.value,
                onPrinterSelected = { selected.value = it },
                onDismiss = { choosing = null },
                onPrint = {
                    vm.choosePrinter(role, hardware.firstOrNull { it.hardware_name == selected.value }, ipInput.value)
                    choosing = null
                }
            ).Content()
            }
        }
    }
}

@Composable
private fun Section(title: String, content: @Composable ColumnScope.() -> Unit) {
    Surface(Modifier.fillMaxWidth().padding(bottom = 16.dp), shape = RoundedCornerShape(12.dp), color = Color.White) {
        Column(Modifier.padding(16.dp)) {
            Text(title, color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = robotoFamily)
            Spacer(Modifier.height(8.dp))
            content()
        }
    }
}

@Composable
private fun Line(text: String) {
    Text(text, Modifier.padding(vertical = 3.dp), color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
}
