/*
 * Lays out the bottom action area of the notification settings screen: a full-width Save button
 * and, only during onboarding, a "Maybe later" text button. Both click handlers are built from the
 * same MutableState holders and get the holders themselves, not copies of their current values.
 * The action objects are created again on each recomposition, which is cheap because they only
 * store references.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixreria.isave.ISaveViewModel
import com.ixreria.isave.ui.theme.OnPrimaryContainer
import com.ixreria.isave.ui.theme.PrimaryContainer

/**
 * The five MutableState holders are owned by the caller; this class never reads them and only
 * passes them on to the two actions.
 */
internal class NotificationScreenContent(private val isOnboarding: Boolean, private val vm: ISaveViewModel, private val onDone: () -> Unit, private val dailyEnabled: MutableState<Boolean>, private val dailyTime: MutableState<String>, private val weeklyEnabled: MutableState<Boolean>, private val weeklyDay: MutableState<Int>, private val weeklyTime: MutableState<String>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // navigationBarsPadding keeps the buttons clear of the system navigation bar before the
        // fixed 16dp inner padding is applied.
        Column(
            Modifier.fillMaxWidth()
                .navigationBarsPadding()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Primary: save
            Button(
                onClick = NotificationScreenSaveAction(vm, onDone, dailyEnabled, dailyTime, weeklyEnabled, weeklyDay, weeklyTime),
                modifier = Modifier.fillMaxWidth().height(50.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = PrimaryContainer,
                    contentColor = OnPrimaryContainer
                )
            ) {
                Text(
                    "Save",
                    fontWeight = FontWeight.SemiBold
                )
            }

            // Secondary action — only during onboarding
            if (isOnboarding) {
                // Turns off both daily and weekly reminders and then runs the same save path as
                // the Save button, including the onDone call.
                TextButton(
                    onClick = NotificationScreenDisableAction(dailyEnabled, weeklyEnabled, vm, onDone, dailyTime, weeklyDay, weeklyTime),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Maybe later")
                }
            }
        }
    }
}
