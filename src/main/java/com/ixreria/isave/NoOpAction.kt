/*
 * A callback that does nothing when it is invoked.
 */
package com.ixreria.isave

internal val NoOpAction: () -> Unit = {}
