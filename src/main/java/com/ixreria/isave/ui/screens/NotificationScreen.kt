/*
 * Edits the daily and weekly reminders. Preferences are loaded only if the view model has none.
 * Five remembered holders are seeded from them, or from defaults: off, 09:00, Monday. Turning
 * either switch on requests the notification permission. The body shows toggle rows and time
 * fields, and the weekly section is drawn by a helper lambda. The bottom-bar content receives the
 * same holders. saveNotificationScreen turns the holders into a NotificationPrefs marked
 * configured.
 */
package com.ixreria.isave.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.ixreria.isave.ISaveViewModel
import com.ixreria.isave.data.NotificationPrefs
import com.ixreria.isave.ui.theme.Background
import com.ixreria.isave.ui.theme.OnPrimaryContainer
import com.ixreria.isave.ui.theme.OnSurface
import com.ixreria.isave.ui.theme.OnSurfaceVariant
import com.ixreria.isave.ui.theme.Outline
import com.ixreria.isave.ui.theme.PrimaryContainer
import com.ixreria.isave.ui.theme.SurfaceContainerHigh
import java.util.TimeZone

/** Weekday names in the order of NotificationPrefs.weeklyDay, 0 being Monday. */
val DAY_LABELS = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")

/**
 * The reminders screen: onboarding's notification setup, and Settings when fromOnboarding is false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationScreen(vm: ISaveViewModel, fromOnboarding: Boolean, onContinue: () -> Unit) {
    // Once prefs are loaded, coming back to the screen does not reload them.
    LaunchedEffect(Unit) { if (vm.notifPrefs == null) vm.loadNotificationPrefs() }
    val prefs = vm.notifPrefs
    // Keying remember on prefs recreates the holders whenever the loaded object changes, for
    // example from null to the loaded value. This discards any unsaved edits. Until the load
    // finishes, the defaults are shown.
    val dailyEnabled = remember(prefs) { mutableStateOf(prefs?.dailyEnabled ?: false) }
    val dailyTime = remember(prefs) { mutableStateOf(prefs?.dailyTime ?: "09:00") }
    val weeklyEnabled = remember(prefs) { mutableStateOf(prefs?.weeklyEnabled ?: false) }
    // 0 is Monday, the first entry of DAY_LABELS.
    val weeklyDay = remember(prefs) { mutableStateOf(prefs?.weeklyDay ?: 0) }
    val weeklyTime = remember(prefs) { mutableStateOf(prefs?.weeklyTime ?: "09:00") }

    // The permission result is ignored. The switches stay on whether or not the permission is
    // granted.
    val permLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    // Switching either reminder on asks for the notification permission.
    LaunchedEffect(dailyEnabled, weeklyEnabled) {
        // The effect restarts whenever remember(prefs) makes new holders, so the baseline starts
        // from the loaded values. The first emission equals that baseline and requests nothing.
        // Only an off-to-on change asks. For example, (false,false) to (true,false) asks;
        // (true,false) to (true,true) asks again; (true,true) to (false,true) does not.
        var before = dailyEnabled.value to weeklyEnabled.value
        snapshotFlow { dailyEnabled.value to weeklyEnabled.value }.collect { now ->
            if ((now.first && !before.first) || (now.second && !before.second)) NotificationScreenPermissionRequest(permLauncher)()
            before = now
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { NotificationScreenTitle(fromOnboarding)() },
                actions = { NotificationScreenCloseButton(fromOnboarding, onContinue)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Background),
            )
        },
        bottomBar = {
            NotificationScreenContent(fromOnboarding, vm, onContinue, dailyEnabled, dailyTime, weeklyEnabled, weeklyDay, weeklyTime)()
        },
        containerColor = Background,
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        ) {
            ToggleRow("Daily reminder", "A daily nudge to review your notes", dailyEnabled.value) { dailyEnabled.value = it }
            // The time field is hidden while the daily switch is off, but its value is still kept
            // and saved.
            if (dailyEnabled.value) {
                Spacer(Modifier.height(10.dp))
                TimeField("Time", dailyTime.value) { dailyTime.value = it }
            }
            Spacer(Modifier.height(24.dp))
            // The helper returns a lambda on ColumnScope, invoked here with this column.
            WeeklySectionContent(weeklyEnabled, weeklyTime, weeklyDay)(this)
        }
    }
}

/**
 * Saves the holders' values as configured prefs in the device's time zone; onDone runs once saved.
 */
internal fun saveNotificationScreen(
    vm: ISaveViewModel,
    onDone: () -> Unit,
    dailyEnabled: MutableState<Boolean>,
    dailyTime: MutableState<String>,
    weeklyEnabled: MutableState<Boolean>,
    weeklyDay: MutableState<Int>,
    weeklyTime: MutableState<String>,
) {
    // The values are read when this is called. configured is set to true even when both reminders
    // are off. The time zone is the device's default zone ID at save time.
    vm.saveNotificationPrefs(
        NotificationPrefs(
            dailyEnabled = dailyEnabled.value,
            dailyTime = dailyTime.value,
            weeklyEnabled = weeklyEnabled.value,
            weeklyDay = weeklyDay.value,
            weeklyTime = weeklyTime.value,
            timezone = TimeZone.getDefault().id,
            configured = true,
        ),
        onDone,
    )
}

@Composable
internal fun ToggleRow(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The whole row is a single toggle target announced as a switch. Because padding comes after
    // toggleable, the padded area is also clickable.
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onCheckedChange).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight lets the texts take the remaining width and pushes the switch to the end.
        Column(Modifier.weight(1f)) {
            Text(title, color = OnSurface, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, color = Outline, style = MaterialTheme.typography.bodySmall)
        }
        // A null callback makes the Switch display-only, so a tap on it goes to the row's
        // toggleable.
        Switch(checked = checked, onCheckedChange = null)
    }
}

@Composable
internal fun DayChip(label: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, so its size or weight applies. The padding comes after
    // clickable, so the whole padded chip reacts to taps.
    Box(
        modifier.background(if (selected) PrimaryContainer else SurfaceContainerHigh, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick).padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = if (selected) OnPrimaryContainer else OnSurfaceVariant, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Shows an "HH:mm" time; tapping it opens a 24-hour time picker.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TimeField(label: String, value: String, onPick: (String) -> Unit) {
    // Each TimeField has its own flag for showing the dialog.
    val show = remember { mutableStateOf(false) }
    Row(
        Modifier.fillMaxWidth().background(SurfaceContainerHigh, RoundedCornerShape(8.dp))
            .clickable { show.value = true }.padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(label, color = Outline, style = MaterialTheme.typography.labelMedium)
        Text(value, color = OnSurface, style = MaterialTheme.typography.labelMedium)
    }
    if (show.value) {
        // The picker state is remembered only while the dialog is shown. Each opening therefore
        // starts from the current value. For example, "07:30" gives 7 and 30, and "x:15" falls
        // back to 9 and 15.
        val state = rememberTimePickerState(
            initialHour = value.substringBefore(":").toIntOrNull() ?: 9,
            initialMinute = value.substringAfter(":").toIntOrNull() ?: 0,
            is24Hour = true,
        )
        // Tapping outside the dialog and pressing Cancel both use a TimeFieldDismissAction built
        // on the same flag.
        AlertDialog(
            onDismissRequest = TimeFieldDismissAction(show),
            confirmButton = { TextButton(onClick = TimeFieldConfirmAction(onPick, state, show)) { Text("OK") } },
            dismissButton = { TextButton(onClick = TimeFieldDismissAction(show)) { Text("Cancel") } },
            text = { TimePicker(state) },
        )
    }
}
