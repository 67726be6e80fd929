/*
 * Exit target offset of a third of the full width, truncated: 900 gives 300.
 */
package com.ixreria.isave

internal val ExitOffsetDivider: (Int) -> Int = { it / 3 }
