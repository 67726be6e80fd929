/*
 * Start offset of a third of the full width, truncated: 1000 gives 333.
 */
package com.ixreria.isave

internal val EnterOffsetDivider: (Int) -> Int = { it / 3 }
