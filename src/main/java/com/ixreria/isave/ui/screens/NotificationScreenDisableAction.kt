/*
 * Handles the skip choice by turning off both reminder kinds, then passing every state holder and
 * onDone to saveNotificationScreen, the same call Save makes.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.runtime.MutableState
import com.ixreria.isave.ISaveViewModel

internal class NotificationScreenDisableAction(private val dailyEnabled: MutableState<Boolean>, private val weeklyEnabled: MutableState<Boolean>, private val vm: ISaveViewModel, private val onDone: () -> Unit, private val dailyTime: MutableState<String>, private val weeklyDay: MutableState<Int>, private val weeklyTime: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // Both flags are cleared before the save call, so that call sees false for each.
        dailyEnabled.value = false
        weeklyEnabled.value = false
        saveNotificationScreen(vm, onDone, dailyEnabled, dailyTime, weeklyEnabled, weeklyDay, weeklyTime)
    }
}
