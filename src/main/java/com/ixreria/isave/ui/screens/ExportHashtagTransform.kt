/*
 * Prefixes each given string with a hash sign, so "food" becomes "#food".
 */
package com.ixreria.isave.ui.screens

internal object ExportHashtagTransform : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = "#$it"
}
