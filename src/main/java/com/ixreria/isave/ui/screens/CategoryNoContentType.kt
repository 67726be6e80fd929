/*
 * Content-type function that returns null for any item it is given.
 */
package com.ixreria.isave.ui.screens

object CategoryNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
