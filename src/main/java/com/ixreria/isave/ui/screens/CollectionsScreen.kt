/*
 * Shows the saved reels, filtered by one category. The reels are loaded when the screen enters
 * composition. The category list is built from the first note of every reel. The chosen category
 * lives in a remembered state holder; null means no filter. Pills and cards are drawn through
 * helper lambdas that are handed that holder. Tapping a card navigates to the linked-note route
 * for that reel's id. The small helpers at the end read and write such holders outside the
 * composable body.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ixreria.isave.ISaveViewModel
import com.ixreria.isave.ROUTE_NOTE_LINKED
import com.ixreria.isave.ui.theme.IEditorialSpacing
import com.ixreria.isave.ui.theme.Background
import com.ixreria.isave.ui.theme.OnSurface

/**
 * The reels grouped by category: "All" and a pill per category, then the cards of the chosen one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CollectionsScreen(
    vm: ISaveViewModel,
    navController: NavHostController,
    onBack: () -> Unit,
    adaptiveSpacing: IEditorialSpacing,
) {
    // With the key Unit, the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.loadReels() }
    val selectedCategory = remember { mutableStateOf<String?>(null) }
    // Categories come only from each reel's first note; reels with no notes add none. For example,
    // [coffee] and [fitness, coffee] give [coffee, fitness].
    val categories = vm.reels.flatMap { it.notes?.firstOrNull()?.categories.orEmpty() }.distinct().sorted()
    val category = libraryCategory(selectedCategory)
    // With a category chosen, a reel without notes, or whose first note lacks that category, is
    // left out.
    val shown = vm.reels.filter { category == null || it.notes?.firstOrNull()?.categories?.contains(category) == true }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Collections", color = OnSurface) },
                navigationIcon = { BackButtonContent(onBack)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Background),
            )
        },
        containerColor = Background,
    ) { padding ->
        LazyColumn(
            Modifier.padding(padding),
            contentPadding = PaddingValues(adaptiveSpacing.screenPadding),
            verticalArrangement = Arrangement.spacedBy(adaptiveSpacing.itemSpacing),
        ) {
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The "All" item comes first. After it comes one pill per category index, in
                    // sorted order.
                    item { AllCategoryItem(selectedCategory)(this) }
                    items(categories.size) { CategoryPillItem(categories, selectedCategory)(this, it) }
                }
            }
            // Keying by reel id lets the list keep each card's state when the filter changes which
            // cards are shown. Lazy list keys must not repeat, so ids must be unique.
            items(shown.size, key = { shown[it].id }) {
                // The {reelId} placeholder is replaced by the literal id. For example, id "abc"
                // navigates to the route with "abc" in its place.
                ReelItemContent(shown, { id -> navController.navigate(ROUTE_NOTE_LINKED.replace("{reelId}", id)) }, vm)(this, it)
            }
        }
    }
}

/**
 * Writing to these holders recomposes whatever reads them, such as the pills and the filtered list
 * above.
 */
internal fun libraryCategory(selectedCategory: MutableState<String?>): String? = selectedCategory.value

internal fun setLibraryCategory(selectedCategory: MutableState<String?>, category: String?) {
    selectedCategory.value = category
}

internal fun setShowConfirm(showConfirm: MutableState<Boolean>, show: Boolean) {
    showConfirm.value = show
}
