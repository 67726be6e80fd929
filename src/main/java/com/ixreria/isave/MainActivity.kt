/*
 * Takes Instagram links shared from other apps and hosts the app's Compose navigation shell.
 * MainActivity extracts the first reel, post or TV link from an ACTION_SEND text into Compose
 * state. ISaveApp submits that link through the shared ISaveViewModel, shows a snackbar, then
 * calls back so the activity clears it. ISaveApp also runs start-up calls on the view model and
 * redirects to onboarding once loaded notification preferences report setup unfinished. It builds
 * a NavHost whose routes share one view model and NavController, and shows the top and bottom bars
 * only on the two tab routes.
 */
package com.ixreria.isave

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.AutoStories
import androidx.compose.material.icons.outlined.AddCircleOutline
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material.icons.outlined.Logout
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.ixreria.isave.ui.screens.CollectionsScreen
import com.ixreria.isave.ui.screens.NoteDetailScreen
import com.ixreria.isave.ui.screens.NotificationScreen
import com.ixreria.isave.ui.theme.IEditorialSpacing
import com.ixreria.isave.ui.theme.ISaveTheme

private val IG_URL = Regex("https?://(?:www\\.)?instagram\\.com/(?:reels?|p|tv)/[\\w-]+[^\\s]*")

/**
 * Both detail routes carry a reelId path argument that callers fill in, and each is declared as a
 * string argument in the NavHost below.
 */
const val ROUTE_NOTE = "detail/{reelId}"
const val ROUTE_SETTINGS = "settings"
const val ROUTE_COLLECTIONS = "collections"
const val ROUTE_NOTE_LINKED = "collections/{reelId}"

/**
 * One bottom-bar tab; its route doubles as the selection key, and the icon shown switches between
 * the two vectors depending on whether that route is current.
 */
data class NavItem(val route: String, val label: String, val selectedIcon: ImageVector, val unselectedIcon: ImageVector)

class MainActivity : ComponentActivity() {
    /**
     * Obtained through viewModels(), so the same instance survives configuration changes and is
     * handed to every screen.
     */
    private val vm: ISaveViewModel by viewModels()

    // The reel link of a text shared to the app, until ISaveApp has submitted it.
    private var sharedUrl by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A cold start from a share sheet arrives here, and the link is read before setContent so
        // the first composition already sees it.
        sharedUrl = sharedLink(intent)
        setContent {
            ISaveTheme { ISaveApp(vm, sharedUrl) { sharedUrl = null } }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only a matching link overwrites the state, so a later intent without one leaves a
        // pending link untouched; assigning a new value restarts the share effect in ISaveApp.
        sharedLink(intent)?.let { sharedUrl = it }
    }

    /**
     * Returns null unless the intent is an ACTION_SEND whose EXTRA_TEXT contains an IG_URL match;
     * find keeps only the first match, so text with two links yields the first.
     */
    private fun sharedLink(intent: Intent?): String? =
        intent?.takeIf { it.action == Intent.ACTION_SEND }?.getStringExtra(Intent.EXTRA_TEXT)?.let { IG_URL.find(it)?.value }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ISaveApp(
    vm: ISaveViewModel,
    sharedUrl: String? = null,
    onSharedConsumed: () -> Unit = {},
) {
    val navController = rememberNavController()
    val snackbarHostState = remember { SnackbarHostState() }
    var showLogoutDialog by remember { mutableStateOf(false) }

    val items = listOf(
        NavItem("library", "Library", Icons.Filled.AutoStories, Icons.Outlined.AutoStories),
        NavItem("convert", "Convert", Icons.Filled.AddCircle, Icons.Outlined.AddCircleOutline),
    )
    val entry by navController.currentBackStackEntryAsState()
    // Before the back stack has an entry the route falls back to "library", the start destination,
    // so the bars show on the first frame.
    val currentRoute = entry?.destination?.route ?: "library"
    // True only for "library" and "convert"; detail, settings, collections and onboarding hide
    // both bars.
    val showBottomBar = currentRoute in items.map { it.route }

    // Runs once when ISaveApp enters composition, not on recomposition, and calls the three view
    // model methods in this order.
    LaunchedEffect(Unit) {
        vm.checkHealth()
        vm.registerFcmToken()
        vm.loadNotificationPrefs()
    }

    // Restarts whenever the notifPrefs value differs at recomposition. A null value, before
    // preferences load, does nothing. A loaded value with configured false sends the user to
    // onboarding, and launchSingleTop plus the route check keep a second onboarding entry from
    // stacking.
    LaunchedEffect(vm.notifPrefs) {
        val prefs = vm.notifPrefs
        if (prefs != null && !prefs.configured) {
            if (currentRoute != "onboarding") {
                navController.navigate("onboarding") { launchSingleTop = true }
            }
        }
    }

    // Keyed on the link, so it reruns for each new one. showSnackbar suspends until the snackbar
    // is gone, and only then is onSharedConsumed called; that sets the link back to null, which
    // restarts this effect and returns at once. If a different link arrives meanwhile, the running
    // effect is cancelled before clearing and the new link is submitted instead. Sharing the same
    // link again while it is pending changes no key and submits nothing.
    LaunchedEffect(sharedUrl) {
        val url = sharedUrl ?: return@LaunchedEffect
        navController.navigate("library") { launchSingleTop = true }
        vm.submitReel(url)
        snackbarHostState.showSnackbar("Saved — extracting notes…")
        onSharedConsumed()
    }

    // Confirming clears the session through the view model before closing; dismissing or Cancel
    // only closes the dialog.
    if (showLogoutDialog) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    vm.clearSession()
                    showLogoutDialog = false
                }) { Text("Log out", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog = false }) { Text("Cancel") }
            },
            title = { Text("Log out?") },
        )
    }

    Scaffold(
        topBar = {
            // Show top bar only on main screens
            if (showBottomBar) {
                TopAppBar(
                    title = {
                        Text(
                            "iSave",
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 1.sp,
                            color = MaterialTheme.colorScheme.primary,
                        )
                    },
                    actions = {
                        IconButton(onClick = { navController.navigate(ROUTE_COLLECTIONS) }) {
                            Icon(Icons.Outlined.CollectionsBookmark, contentDescription = "Collections")
                        }
                        IconButton(onClick = { navController.navigate("onboarding") }) {
                            Icon(
                                Icons.Outlined.PhoneAndroid,
                                contentDescription = "Notification Setup",
                            )
                        }
                        IconButton(onClick = { navController.navigate(ROUTE_SETTINGS) }) {
                            Icon(Icons.Outlined.Settings, contentDescription = "Settings")
                        }
                        IconButton(onClick = { showLogoutDialog = true }) {
                            Icon(Icons.Outlined.Logout, contentDescription = "Log out")
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainerLowest,
                    ),
                )
            }
        },
        bottomBar = {
            if (showBottomBar) {
                NavigationBar(
                    containerColor = MaterialTheme.colorScheme.surfaceContainerLowest,
                    contentColor = MaterialTheme.colorScheme.onSurface,
                ) {
                    items.forEach { item ->
                        NavigationBarItem(
                            selected = currentRoute == item.route,
                            onClick = {
                                if (currentRoute != item.route) {
                                    // Pops back to the start destination while saving the tab's
                                    // state, and restoreState brings back whatever the target tab
                                    // held, so switching tabs never grows the back stack; tapping
                                    // the current tab does nothing.
                                    navController.navigate(item.route) {
                                        popUpTo(navController.graph.startDestinationId) { saveState = true }
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                }
                            },
                            icon = {
                                Icon(
                                    imageVector = if (currentRoute == item.route) item.selectedIcon else item.unselectedIcon,
                                    contentDescription = item.label,
                                )
                            },
                            label = { Text(item.label) },
                        )
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = "library",
            modifier = Modifier.padding(padding),
            enterTransition = {
                fadeIn(tween(140)) +
                        slideInHorizontally(tween(220)) { 18 }
            },
            exitTransition = {
                fadeOut(tween(120)) +
                        slideOutHorizontally(tween(220)) { -10 }
            },
            popEnterTransition = {
                fadeIn(tween(140)) +
                        slideInHorizontally(tween(220)) { -10 }
            },
            popExitTransition = {
                fadeOut(tween(120)) +
                        slideOutHorizontally(tween(220)) { 18 }
            },
        ) {
            composable("library") {
                // LibraryDestination's result is invoked with this composable's
                // AnimatedContentScope receiver and back stack entry; the convert, settings and
                // linked-note routes use the same pattern.
                LibraryDestination(vm, navController)(this, it)
            }
            composable("convert") {
                ConvertDestination(vm, navController)(this, it)
            }
            composable(
                ROUTE_NOTE,
                arguments = listOf(navArgument("reelId") { type = NavType.StringType })
            ) { back ->
                val reelId = back.arguments?.getString("reelId") ?: ""
                // A missing reelId argument reaches the screen as an empty string.
                NoteDetailScreen(
                    reelId = reelId,
                    vm = vm,
                    onBack = { navController.popBackStack() },
                    onDeleted = NoteDetailDeletedAction(navController),
                )
            }
            composable("onboarding") {
                // fromOnboarding is true whether this route was reached by the preference redirect
                // or by the top-bar button.
                NotificationScreen(
                    vm = vm,
                    fromOnboarding = true,
                    onContinue = { navController.navigate("library", OnboardingNavOptions) },
                )
            }
            composable(ROUTE_SETTINGS) {
                // ROUTE_SETTINGS is served by NotificationDestination.
                NotificationDestination(vm, navController)(this, it)
            }
            composable(ROUTE_COLLECTIONS) {
                // Unlike the other routes, this screen receives the NavController itself and a new
                // IEditorialSpacing each time it is composed.
                CollectionsScreen(
                    vm = vm,
                    navController = navController,
                    onBack = { navController.popBackStack() },
                    adaptiveSpacing = IEditorialSpacing(),
                )
            }
            // Takes the same string reelId argument as ROUTE_NOTE, but lives under the collections
            // path and renders through NoteDetailDestination instead of NoteDetailScreen directly.
            composable(
                ROUTE_NOTE_LINKED,
                arguments = listOf(navArgument("reelId") { type = NavType.StringType })
            ) { entry ->
                    NoteDetailDestination(vm, navController)(this, entry)
                }
        }
    }

}
