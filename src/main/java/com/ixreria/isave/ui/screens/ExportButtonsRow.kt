/*
 * Lays out a bottom row of two equal-width buttons that export the same title and text: the filled
 * "Keep" button through exportToKeep, the outlined "Share" button through exportShare. Each tap
 * passes the Context, title and text held since construction.
 */
package com.ixreria.isave.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixreria.isave.ui.theme.OnPrimaryContainer
import com.ixreria.isave.ui.theme.OnSurfaceVariant
import com.ixreria.isave.ui.theme.PrimaryContainer

// Bottom bar with the two export buttons of the note detail screen
class ExportButtonsRow(
    private val context: Context,
    private val displayTitle: String,
    private val exportText: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // navigationBarsPadding keeps the row above the system navigation bar, and the 16 dp side
        // and 12 dp vertical padding apply inside that inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) on both buttons splits the space left after padding and the 10 dp gap
            // evenly; for a 360 dp row, 360 − 32 − 10 = 318, so each button is 159 dp.
            Button(
                onClick = { exportToKeep(context, displayTitle, exportText) },
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = PrimaryContainer,
                    contentColor = OnPrimaryContainer,
                ),
            ) { Text("Keep") }
            // Only the content color is overridden; the outline keeps its default look.
            OutlinedButton(
                onClick = { exportShare(context, displayTitle, exportText) },
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = OnSurfaceVariant),
            ) { Text("Share") }
        }
    }
}
