/*
 * Wraps the save call as a plain click callback: it passes the view model, onDone and all five
 * state holders to saveNotificationScreen unchanged, without touching any toggle first, unlike the
 * skip action.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.runtime.MutableState
import com.ixreria.isave.ISaveViewModel

internal class NotificationScreenSaveAction(private val vm: ISaveViewModel, private val onDone: () -> Unit, private val dailyEnabled: MutableState<Boolean>, private val dailyTime: MutableState<String>, private val weeklyEnabled: MutableState<Boolean>, private val weeklyDay: MutableState<Int>, private val weeklyTime: MutableState<String>) : () -> Unit {
    override fun invoke() {
        saveNotificationScreen(vm, onDone, dailyEnabled, dailyTime, weeklyEnabled, weeklyDay, weeklyTime)
    }
}
