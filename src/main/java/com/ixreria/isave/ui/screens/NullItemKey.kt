package com.ixreria.isave.ui.screens

// Default per-item lookup of a lazy list that yields no value
object NullItemKey : (Any?) -> Nothing? {
    /**
     * Null means the item gets no custom value.
     */
    override fun invoke(item: Any?): Nothing? = null
}
