package com.ixreria.isave

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command, not a test (surefire leaves it out unless -Dtest=StartApp): the
 * backend stand-in on 127.0.0.1, MainActivity under Robolectric pointed at it, with -Dshare's text
 * as an ACTION_SEND intent when given. Writes the screen's texts to target/start.txt and its
 * picture to target/start.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test fun start() {
        val share = System.getProperty("share")?.takeIf { it.isNotBlank() }
        launch(configured = false, share = share) // the backend starts with prefs unconfigured
        repeat(6) { advance(1) }
        val roots = compose.onAllNodes(isRoot()).fetchSemanticsNodes()
        File("target/start.txt").writeText(roots.flatMap(::texts).joinToString("\n", postfix = "\n"))
        File("target/start.png").outputStream().use {
            compose.onAllNodes(isRoot())[0].captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" } +
            node.children.flatMap(::texts)
}
